/*
 * Lists sections, each a titled row that holds a nested list of its keypoints drawn by
 * PracticeUnitChildAdapter. One selectedKeyPointId is shared across all sections: each child
 * adapter is created with it. A keypoint click in any section stores the new id here and passes
 * the keypoint on to the outer ISelectPracticeUnitListener.
 */
package com.evberio.app.ui.oral_arithmetic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemPracticeUnitBinding;
import com.evberio.app.ui.oral_arithmetic.bean.KeyPointBean;
import com.evberio.app.ui.oral_arithmetic.bean.SectionBean;
import com.evberio.app.ui.oral_arithmetic.listener.ISelectPracticeUnitListener;

import java.util.ArrayList;
import java.util.List;

public class PracticeUnitAdapter extends RecyclerView.Adapter<PracticeUnitAdapter.ViewHolder> {
    private List<SectionBean> sections;
    private ISelectPracticeUnitListener selectListener;
    /**
     * Id of the chosen keypoint; clicks update it so that child adapters built on later binds mark
     * the new choice.
     */
    private int selectedKeyPointId;

    public PracticeUnitAdapter(List<SectionBean> sections, int selectedKeyPointId) {
        this.sections = sections;
        this.selectedKeyPointId = selectedKeyPointId;
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, sections.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_unit, parent, false));
    }

    public void setSelectListener(ISelectPracticeUnitListener listener) {
        this.selectListener = listener;
    }

    public class ViewHolder extends BaseRecyclerViewHolder<SectionBean> {
        private ItemPracticeUnitBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ItemPracticeUnitBinding.bind(itemView);
        }

        @Override
        public void onBindData() {
            binding.tvTitle.setText(data.getSectionName());
            List<KeyPointBean> keypoints = data.getKeypoints();
            // A missing keypoint list becomes an empty one, so the nested list shows no rows.
            if (keypoints == null) {
                keypoints = new ArrayList<>();
            }
            // Screen width minus 12dp on each side. For example, a 1080px screen at density 3
            // gives 1080 - 2*36 = 1008px.
            int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12) * 2;
            // A new child adapter is built on every bind, so each bind picks up the current
            // selectedKeyPointId.
            PracticeUnitChildAdapter adapter = new PracticeUnitChildAdapter(keypoints, selectedKeyPointId);
            adapter.setListener(bean -> {
                selectedKeyPointId = bean.getId();
                if (selectListener != null) {
                    selectListener.onUnitSelected(bean);
                }
            });
            // -2 is LayoutParams.WRAP_CONTENT, so the nested list is as tall as its rows.
            binding.rvPracticeUnitChild.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
            binding.rvPracticeUnitChild.setLayoutManager(new LinearLayoutManager(getViewContext()));
            binding.rvPracticeUnitChild.setAdapter(adapter);
        }

    }

}
