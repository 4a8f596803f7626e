/*
 * Shows a list of practice courses, each as a collapsible row where the user picks a question
 * count on a gear seek bar, opens a subject-name picker or prints. Only one row is expanded at a
 * time, tracked in expandedPosition, which starts at 0 so the first course opens expanded. The
 * gear arrays come from OralArithmeticConstant.COURSE_GEAR and are chosen by course type and by
 * whether PrinterUtils reports a printer. The chosen count and gear position are written back into
 * each CourseBean, and refreshExtraQuestionCounts later reads that position to recompute counts
 * for the current printer state. Clicks on the subject name and on the print button go to
 * listeners set from outside.
 */
package com.evberio.app.ui.oral_arithmetic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ObjectUtils;
import com.printer.utils.PrinterUtils;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemCourseBinding;
import com.evberio.app.ui.oral_arithmetic.OralArithmeticConstant;
import com.evberio.app.ui.oral_arithmetic.bean.CourseBean;
import com.evberio.app.ui.oral_arithmetic.bean.KeyPointBean;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private List<CourseBean> courses;
    private final int noPosition = -1;
    private final int defaultIndex = 0;
    /**
     * Index of the one expanded row; -1 means every row is collapsed. All holders share it, so
     * toggling one row changes how the others bind.
     */
    private int expandedPosition = 0;
    private IClickConfirmListener confirmListener;
    private IClickSubjectNameListener subjectNameListener;

    public CourseAdapter(List<CourseBean> courses) {
        this.courses = courses;
    }

    private boolean isPrinterAvailable() {
        return PrinterUtils.isPrinterAvailable();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, courses.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false));
    }

    /**
     * Recomputes each bean's count from its stored gear position, using the gear array that fits
     * the current printer state. For example, a bean at position 2 gets the third entry of
     * itemCountsC when a printer is available and the third entry of itemCountsA when it is not.
     * The stored position must be a valid index in the new array. No notify is issued here, so
     * visible rows show the new counts only once they are rebound.
     */
    public void refreshExtraQuestionCounts() {
        if (ObjectUtils.isNotEmpty(courses)) {
            boolean available = isPrinterAvailable();
            for (CourseBean bean : courses) {
                // Types other than "0", "1" and "2" keep this default, which is the same pair of
                // arrays as type "0".
                int[] gear = available ?
                        OralArithmeticConstant.COURSE_GEAR.itemCountsC : OralArithmeticConstant.COURSE_GEAR.itemCountsA;
                int selectPosition = bean.getExtraQuestionSelectedPosition();
                switch (bean.getType()) {
                    case "0":
                        gear = available ? OralArithmeticConstant.COURSE_GEAR.itemCountsC :
                                OralArithmeticConstant.COURSE_GEAR.itemCountsA;
                        break;
                    case "1":
                        gear = available ? OralArithmeticConstant.COURSE_GEAR.itemCountsD :
                                OralArithmeticConstant.COURSE_GEAR.itemCountsB;
                        break;
                    case "2":
                        gear = available ? OralArithmeticConstant.COURSE_GEAR.itemLimitsB :
                                OralArithmeticConstant.COURSE_GEAR.itemLimitsA;
                        break;
                }
                int count = gear[selectPosition];
                bean.setExtraQuestionCount(count);
            }
        }
    }

    public class ViewHolder extends BaseRecyclerViewHolder<CourseBean> {
        private ItemCourseBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ItemCourseBinding.bind(itemView);
        }

        @Override
        public void onBindData() {
            // The arrow rotated by 180 degrees marks the expanded row, and 0 marks a collapsed
            // one.
            if (position == expandedPosition) {
                binding.content.setVisibility(View.VISIBLE);
                binding.courseUpPicture.setRotation(180);
            } else {
                binding.content.setVisibility(View.GONE);
                binding.courseUpPicture.setRotation(0);
            }
            boolean available = isPrinterAvailable();
            int[] gear = available ?
                    OralArithmeticConstant.COURSE_GEAR.itemCountsC : OralArithmeticConstant.COURSE_GEAR.itemCountsA;
            // Picks the gear array, icon and title by type, with the same mapping as
            // refreshExtraQuestionCounts. For an unknown type the type "0" arrays are kept and the
            // icon and title are not set here.
            switch (data.getType()) {
                case "0":
                    gear = available ? OralArithmeticConstant.COURSE_GEAR.itemCountsC :
                            OralArithmeticConstant.COURSE_GEAR.itemCountsA;
                    binding.course.setImageResource(R.mipmap.mouth_mental_arithmetic);
                    binding.courseName.setText(R.string.oral_arithmetic_practice);
                    break;
                case "1":
                    gear = available ? OralArithmeticConstant.COURSE_GEAR.itemCountsD :
                            OralArithmeticConstant.COURSE_GEAR.itemCountsB;
                    binding.course.setImageResource(R.mipmap.mouth_unit_conversion);
                    binding.courseName.setText(R.string.oral_arithmetic_unit_conversion);
                    break;
                case "2":
                    gear = available ? OralArithmeticConstant.COURSE_GEAR.itemLimitsB :
                            OralArithmeticConstant.COURSE_GEAR.itemLimitsA;
                    binding.course.setImageResource(R.mipmap.mouth_vertical);
                    binding.courseName.setText(R.string.oral_arithmetic_vertical_calculation);
                    break;
            }

            // Sent on every bind, not only on a click, and carries the title chosen just above.
            EventUtils.trackEventParam("Oral_Select_Type_Click", "Key_Name", binding.courseName.getText().toString());
            // A count of 0 means none has been chosen yet, so the first gear entry becomes the
            // default.
            if (data.getExtraQuestionCount() == 0) {
                data.setExtraQuestionCount(gear[defaultIndex]);
            }
            binding.seekBar.setGears(gear, data.getExtraQuestionCount());
            // Writes the seek bar choice back into the bean, so it survives rebinding and
            // refreshExtraQuestionCounts can reuse the position.
            binding.seekBar.setSelectedGearListener((count, selectPosition) -> {
                data.setExtraQuestionCount(count);
                data.setExtraQuestionSelectedPosition(selectPosition);
            });

            // A subject name the user chose explicitly wins; otherwise the default keypoint's name
            // is shown, or an empty label if there is no default keypoint.
            String name = data.getExtraSubjectName();
            if (name == null) {
                KeyPointBean defaultKeypoint = data.getDefaultKeypoint();
                name = defaultKeypoint == null ? "" : defaultKeypoint.getName();
            }
            // 若没有选择习题名称的keypointId，则使用默认keypoint
            if (data.getExtraSelectedKeyPointId() == 0 && data.getDefaultKeypoint() != null) {
                data.setExtraSelectedKeyPointId(data.getDefaultKeypoint().getId());
            }
            binding.subjectCourseName.setText(name);

            // Clicking the expanded row collapses it by setting -1; clicking another row moves the
            // expansion there. The full refresh rebinds every row, so the previously expanded row
            // closes too.
            binding.courseUp.setOnClickListener(v -> {
                if (position == expandedPosition) {
                    expandedPosition = -1;
                } else {
                    expandedPosition = position;
                }
                notifyDataSetChanged();
            });

            // Without a listener the click does nothing.
            binding.subjectCourseName.setOnClickListener(v -> {
                if (subjectNameListener != null) {
                    subjectNameListener.onSubjectNameClick(data);
                }
            });
            // The event is tracked only when a confirm listener exists. Its value is the title and
            // the count joined with no separator, so a count of 20 is appended as "20".
            binding.print.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(data);
                    String className = binding.courseName.getText().toString();
                    EventUtils.trackEventParam("Oral_Print_Click", "Key_Name", className + data.getExtraQuestionCount());
                }
            });
        }

    }

    public void setConfirmListener(IClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setSubjectNameListener(IClickSubjectNameListener listener) {
        this.subjectNameListener = listener;
    }

    /**
     * Replaces the list without notifying, so the adapter shows the new list only after a notify
     * call.
     */
    public void setCourses(List<CourseBean> list) {
        this.courses = list;
    }

    public interface IClickConfirmListener {
        void onConfirmClick(CourseBean data);
    }

    public interface IClickSubjectNameListener {
        void onSubjectNameClick(CourseBean data);
    }

}
