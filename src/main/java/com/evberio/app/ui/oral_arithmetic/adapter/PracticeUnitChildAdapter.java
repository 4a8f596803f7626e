/*
 * Draws the keypoints of one section as selectable rows, each with a name, an optional example
 * given as text or as an image, and an optional tag. The row whose id equals selectedKeyPointId is
 * checked and drawn in the primary color. selectedKeyPointId is fixed at construction and never
 * changed here. Clicks are only forwarded to the listener, so a new selection appears when the
 * caller builds a new adapter, as PracticeUnitAdapter does on each bind.
 */
package com.evberio.app.ui.oral_arithmetic.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.util.ColorUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;
import com.evberio.app.databinding.ItemPracticeUnitChildBinding;
import com.evberio.app.ui.oral_arithmetic.bean.KeyPointBean;
import com.evberio.app.ui.oral_arithmetic.listener.ISelectPracticeUnitListener;

import java.util.List;

public class PracticeUnitChildAdapter extends RecyclerView.Adapter<PracticeUnitChildAdapter.ViewHolder> {
    private List<KeyPointBean> keypoints;
    /**
     * Set once by the constructor; this adapter never updates it.
     */
    private int selectedKeyPointId;
    private ISelectPracticeUnitListener listener;

    public PracticeUnitChildAdapter(List<KeyPointBean> keypoints, int selectedKeyPointId) {
        this.keypoints = keypoints;
        this.selectedKeyPointId = selectedKeyPointId;
    }

    @Override
    public int getItemCount() {
        return keypoints == null ? 0 : keypoints.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, keypoints.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_unit_child, parent, false));
    }

    public void setListener(ISelectPracticeUnitListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends BaseRecyclerViewHolder<KeyPointBean> {
        private ItemPracticeUnitChildBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = ItemPracticeUnitChildBinding.bind(itemView);
        }

        @Override
        public void onBindData() {
            // The match is by id, so the selection holds even when the list is rebuilt with new
            // bean objects.
            boolean isSelected = selectedKeyPointId == data.getId();
            binding.rbSelected.setChecked(isSelected);
            binding.tvName.setText(data.getName());

            // Colors are set in both branches, so a recycled row never keeps the colors of an
            // earlier selection state.
            binding.tvName.setTextColor(isSelected ? ColorUtils.getColor(R.color.colorPrimary) : ColorUtils.getColor(R.color.black));

            binding.tvExampleText.setTextColor(isSelected ? ColorUtils.getColor(R.color.colorPrimary) : ColorUtils.getColor(R.color.color_7b7b7b));
            binding.tvExample.setTextColor(isSelected ? ColorUtils.getColor(R.color.colorPrimary) : ColorUtils.getColor(R.color.color_7b7b7b));

            String example = data.getSample();
            String sampleImageUrl = data.getSampleImageUrl();
            // With neither sample text nor an image URL the whole example block is hidden. When
            // both exist the text wins, and the image is shown only when the text is empty.
            if (!ObjectUtils.isNotEmptyString(example) && !ObjectUtils.isNotEmptyString(sampleImageUrl)) {
                binding.tvExampleText.setVisibility(View.GONE);
                binding.ivExample.setVisibility(View.GONE);
                binding.tvExample.setVisibility(View.GONE);
            } else {
                binding.tvExampleText.setVisibility(View.VISIBLE);
                if (ObjectUtils.isNotEmptyString(example)) {
                    binding.ivExample.setVisibility(View.GONE);
                    binding.tvExample.setVisibility(View.VISIBLE);
                    binding.tvExample.setText(example);
                } else {
                    float screenMoreFactor = ScreenUtils.getScreenDensity();
                    ViewGroup.LayoutParams params = binding.ivExample.getLayoutParams();
                    // Scales the bean's image height by half the screen density, so a height of
                    // 100 at density 3 becomes 150px. The width keeps its value from the layout.
                    params.height = (int) (data.getSampleImageHeight() * (screenMoreFactor / 2));
                    binding.ivExample.setVisibility(View.VISIBLE);
                    binding.tvExample.setVisibility(View.GONE);
                    CoreImageLoader.displayIfValid(sampleImageUrl, binding.ivExample);
                    // Without a selection the tint is cleared with null, so a recycled row does
                    // not keep the primary tint.
                    if (isSelected) {
                        ColorStateList colorStateList = AppCompatResources.getColorStateList(getViewContext(), R.color.colorPrimary);
                        ImageViewCompat.setImageTintList(binding.ivExample, colorStateList);
                    } else {
                        ImageViewCompat.setImageTintList(binding.ivExample, null);
                    }
                }
            }
            String tag = data.getTag();
            // An empty tag hides the label; otherwise the text is set and the label shown.
            if (ObjectUtils.isEmptyString(tag)) {
                binding.tvTag.setVisibility(View.GONE);
            } else {
                binding.tvTag.setText(tag);
                binding.tvTag.setVisibility(View.VISIBLE);
            }
            // Only reports the clicked keypoint; the check mark and colors change once the list is
            // rebuilt with the new id.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUnitSelected(data);
                }
            });
        }

    }

}
