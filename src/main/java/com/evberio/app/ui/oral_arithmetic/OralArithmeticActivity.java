/*
 * Screen that lists oral-arithmetic courses for a chosen grade, term and textbook version, and
 * turns a chosen course into a printable exercise. The selection is restored from SPUtils in
 * initData and sent to OralArithmeticViewModel. The fields and stored values are overwritten only
 * when a material result comes back successful. Course rows either open a section dialog or
 * request an exercise, and the exercise HTML is passed to the print preview route.
 * getCustomContentView must run before the other init methods because it creates binding and
 * viewModel, and initViews must precede initData and initListeners because they use pageHelper and
 * courseAdapter.
 */
package com.evberio.app.ui.oral_arithmetic;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.SPUtils;
import com.core.util.SizeUtils;
import com.core.util.list.ListPageHelper;
import com.core.widget.SpacesItemDecoration;
import com.printer.bean.PrintConfig;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityOralArithmeticBinding;
import com.evberio.app.ui.oral_arithmetic.adapter.CourseAdapter;
import com.evberio.app.ui.oral_arithmetic.bean.CourseBean;
import com.evberio.app.ui.oral_arithmetic.bean.SectionBean;
import com.evberio.app.ui.oral_arithmetic.dialog.SelectPracticeUnitDialog;
import com.evberio.app.ui.oral_arithmetic.dialog.SelectTeachingMaterialDialog;
import com.evberio.app.ui.oral_arithmetic.viewmodel.OralArithmeticViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/oral_arithmetic")
public class OralArithmeticActivity extends CoreActivity implements View.OnClickListener {
    /**
     * Raw key strings from the OralArithmeticConstant interfaces. They change only when a material
     * load succeeds, so a failed load leaves the previous selection in place.
     */
    private String grade;
    private String term;
    private String bookVersion;
    private ActivityOralArithmeticBinding binding;
    private ListPageHelper<CourseBean> pageHelper;
    private CourseAdapter courseAdapter;
    private OralArithmeticViewModel viewModel;
    /**
     * The same list instance is given to the adapter and to pageHelper.setData.
     */
    private List<CourseBean> courses = new ArrayList<>();

    /**
     * The parameters can differ from the fields: a selection proposed by the dialog is adopted
     * only once the material observer sees success. The current page is reset to the helper's
     * start page before requesting, because a new selection starts the list over.
     */
    private void loadCourses(String grade, String term, String bookVersion) {
        showLoading();
        pageHelper.setCurrentPage(pageHelper.getStartPage());
        viewModel.loadMaterial(grade, term, bookVersion);
    }

    /**
     * The course type string is parsed as an int, so it must be numeric; for example TYPE_2 "2"
     * becomes 2, while a non-numeric type throws NumberFormatException. The loading indicator is
     * cleared by the exercise observer.
     */
    private void requestPractice(CourseBean course) {
        showLoading();
        viewModel.createExercise(grade,
                term,
                bookVersion,
                Integer.parseInt(course.getType()),
                course.getExtraSelectedKeyPointId(),
                course.getExtraQuestionCount(),
                OralArithmeticConstant.DEVICE_TYPE.TYPE_CODE_1);
    }

    /**
     * Choosing a section stores its id and name on the course bean itself, redraws the list, and
     * fetches records for that section. The stored id is what requestPractice later sends.
     */
    private void showPracticeUnitDialog(CourseBean course) {
        List<SectionBean> sectionKeyPoints = course.getSections();
        SelectPracticeUnitDialog dialog = new SelectPracticeUnitDialog(this, sectionKeyPoints, course.getExtraSelectedKeyPointId());
        dialog.setListener(section -> {
            course.setExtraSelectedKeyPointId(section.getId());
            course.setExtraSubjectName(section.getName());
            courseAdapter.notifyDataSetChanged();
            viewModel.fetchRecords(grade,
                    term,
                    bookVersion,
                    Integer.parseInt(course.getType()),
                    section.getId());
        });
        dialog.show();
    }

    private void showTeachingMaterialDialog() {
        SelectTeachingMaterialDialog dialog = new SelectTeachingMaterialDialog(this, grade, term, bookVersion);
        // The lambda's grade, term and bookVersion shadow the fields. The dialog's choice
        // therefore reaches only loadCourses, and the fields keep the old selection until the load
        // succeeds.
        dialog.setConfirmListener((grade, term, bookVersion) -> {
            loadCourses(grade, term, bookVersion);
        });
        dialog.show();
    }

    private void updateGradeViews() {
        // For PRE_GRADE the term label and its divider are hidden; every other grade shows them.
        int visibility = OralArithmeticConstant.ORAL_ARITHMETIC_GRADE.PRE_GRADE.equals(grade) ? View.GONE : View.VISIBLE;
        binding.tvTerm.setVisibility(visibility);
        binding.vLine.setVisibility(visibility);
        binding.tvGrade.setText(OralArithmeticConstant.getGradeName(grade));
        binding.tvTerm.setText(OralArithmeticConstant.getTermName(term));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing grade comes back null and is replaced with GRADE_1 below. Term and book
        // version fall back directly to LAST_TERM and PEP_VERSION.
        grade = SPUtils.getInstance().getString("SP_ORAL_ARITHMETIC_SELECTED_GRADE", null);
        term = SPUtils.getInstance().getString("SP_ORAL_ARITHMETIC_SELECTED_TERM", OralArithmeticConstant.ORAL_ARITHMETIC_TERM.LAST_TERM);
        bookVersion = SPUtils.getInstance().getString("SP_ORAL_ARITHMETIC_SELECTED_BOOK_VER", OralArithmeticConstant.ORAL_ARITHMETIC_BOOK_VER.PEP_VERSION);
        if (grade == null) {
            grade = OralArithmeticConstant.ORAL_ARITHMETIC_GRADE.GRADE_1;
        }
        updateGradeViews();
        loadCourses(grade, term, bookVersion);
    }

    @Override
    protected void initViews() {
        courseAdapter = new CourseAdapter(courses);
        binding.rvCourse.addItemDecoration(new SpacesItemDecoration(0, 0, 0, SizeUtils.dp2px(16f)));
        pageHelper = new ListPageHelper<>(binding.rvCourse);
        pageHelper.setAdapter(courseAdapter)
                .setData(courses)
                .setLayoutManager(new LinearLayoutManager(this))
                .build();
    }

    @Override
    protected void initListeners() {
        // Throttled clicks on the back view and the teaching-material row are handled by onClick
        // below.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView(), binding.llTeachingMaterial);
        // A success carries the resolved grade, term, book version and course list under
        // CALLBACK_VALUE keys. They go into the fields and into SPUtils, so initData restores them
        // on the next launch. A failure instead passes null data and the error code to the page
        // helper.
        viewModel.getMaterialResult().observe(this, result -> {
            dismissProgress();
            if (result.isSuccess()) {
                grade = (String) result.get(OralArithmeticConstant.CALLBACK_VALUE.KEY_GRADE);
                term = (String) result.get(OralArithmeticConstant.CALLBACK_VALUE.KEY_TERM);
                bookVersion = (String) result.get(OralArithmeticConstant.CALLBACK_VALUE.KEY_BOOK_VER);
                SPUtils.getInstance().put("SP_ORAL_ARITHMETIC_SELECTED_GRADE", grade);
                SPUtils.getInstance().put("SP_ORAL_ARITHMETIC_SELECTED_TERM", term);
                SPUtils.getInstance().put("SP_ORAL_ARITHMETIC_SELECTED_BOOK_VER", bookVersion);
                List<CourseBean> beans = (List<CourseBean>) result.get(OralArithmeticConstant.CALLBACK_VALUE.KEY_COURSE_LIST);
                updateGradeViews();
                pageHelper.loadData(beans);
            } else {
                pageHelper.onDataLoaded(null, result.getErrorCode());
            }
        });
        // Only a successful result opens the print preview route, with the HTML and a PrintConfig
        // marked ORAL_ARITHMETIC. The progress indicator is dismissed in both cases.
        viewModel.getExerciseResult().observe(this, result -> {
            if (result.isSuccess()) {
                String html = (String) result.get(OralArithmeticConstant.CALLBACK_VALUE.KEY_HTML);
                PrintConfig printConfig = new PrintConfig();
                printConfig.setPictureFrom(PrintConfig.PictureFrom.ORAL_ARITHMETIC);
                Router.createPostcard("/app/a4_common_print_preview")
                        .withString("html", html)
                        .withParcelable("print_config", printConfig)
                        .navigation();
            }
            dismissProgress();
        });
        courseAdapter.setSubjectNameListener(course -> {
            showPracticeUnitDialog(course);
        });
        courseAdapter.setConfirmListener(course -> {
            requestPractice(course);
        });
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityOralArithmeticBinding.inflate(getLayoutInflater());
        // NewInstanceFactory calls the no-arg constructor directly, so each activity instance gets
        // its own view model instead of one kept across configuration changes.
        viewModel = new ViewModelProvider.NewInstanceFactory().create(OralArithmeticViewModel.class);
        return binding.getRoot();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.ll_teaching_material) {
            showTeachingMaterialDialog();
            EventUtils.trackEvent("Oral_Select_Grade_Click");
        }
    }
}
