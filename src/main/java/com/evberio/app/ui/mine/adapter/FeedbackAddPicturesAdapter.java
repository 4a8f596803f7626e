/*
 * Backs a grid of picked feedback pictures in which the list also holds a literal "add" entry that
 * is drawn as the add-picture button instead of an image. appendPictures, removePicture and
 * replacePictures all change the caller's list in place and then redraw the whole grid.
 * appendPictures moves the "add" entry to the end, and getRealCount leaves it out of the count. A
 * tap on the add button or on a preview goes to the item listener, while the delete button removes
 * the picture itself before the delete listener is told. setShowDelete is read when a holder sets
 * up its views, so it must be called before holders are created.
 */
package com.evberio.app.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.base.BaseRecyclerViewItemListener;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FeedbackAddPicturesAdapter extends RecyclerView.Adapter<FeedbackAddPicturesAdapter.ViewHolder> {

    /**
     * This is the caller's list, changed in place; when it holds the "add" entry, that entry is
     * the add-picture slot.
     */
    private List<String> pictures;
    private Context context;
    private boolean showDelete = true;
    private BaseRecyclerViewItemListener itemClickListener;
    private BaseRecyclerViewItemListener deleteListener;
    public FeedbackAddPicturesAdapter(Context context, List<String> pictures) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }
    /**
     * Counts pictures without the "add" entry: ["a", "b", "add"] and ["a", "b"] both give 2.
     */
    public int getRealCount() {
        if (!pictures.contains("add")) {
            return pictures.size();
        }
        return pictures.size() - 1;
    }

    /**
     * Takes out the "add" entry, appends pics, then puts "add" back at the end, so appending ["c"]
     * to ["a", "add"] gives ["a", "c", "add"]; "add" is put back even when pics is null or empty.
     */
    public void appendPictures(List<String> pics) {
        if (!ObjectUtils.isEmpty(pictures)) {
            pictures.remove("add");
        }
        if (!ObjectUtils.isEmpty(pics)) {
            pictures.addAll(pics);
        }
        if (!pictures.contains("add")) {
            pictures.add("add");
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position,pictures.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the item root's layout_ attributes are not applied, so its size comes
        // from the RecyclerView's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_pictures, null);
        return new ViewHolder(view);
    }

    /**
     * Positions outside the real pictures, including the "add" slot and negative values, do
     * nothing. After a removal "add" comes back only if it is missing and fewer than 9 entries
     * remain: removing one of 9 pictures with no "add" leaves 8 entries, then appends "add".
     */
    public void removePicture(int position) {

        if (position > -1 && position < getRealCount()) {
            if (!ObjectUtils.isEmpty(pictures)) {
                pictures.remove(position);
            }
            if (getItemCount() < 9 && !pictures.contains("add")) {
                pictures.add("add");
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Clears the list first, so the result is exactly pics followed by a single "add".
     */
    public void replacePictures(List<String> pics) {
        pictures.clear();
        appendPictures(pics);
    }

    class ViewHolder extends BaseRecyclerViewHolder<String> {

        private ImageView addImage;
        private ConstraintLayout previewLayout;
        private ImageView previewImage;
        private ImageView deleteButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void initViews() {
            deleteButton = (ImageView) findView(R.id.img_delete);
            previewImage = (ImageView) findView(R.id.img_prew);
            addImage = (ImageView) findView(R.id.img_add);
            previewLayout = (ConstraintLayout) findView(R.id.layout_prew);
            // Read only here at view setup, so a later setShowDelete call does not change holders
            // that already exist.
            if (!showDelete) {
                deleteButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void initListeners() {
            addImage.setOnClickListener(v -> {
                if (ObjectUtils.isNotNull(itemClickListener)) {
                    itemClickListener.onItemClick(this, position);
                }
            });
            previewLayout.setOnClickListener(v -> {
                if (ObjectUtils.isNotNull(itemClickListener)) {
                    itemClickListener.onItemClick(this, position);
                }
            });
            // The picture is removed before the delete listener runs, so the listener sees the
            // list already shortened.
            deleteButton.setOnClickListener(v -> {
                removePicture(position);
                if (ObjectUtils.isNotNull(deleteListener)) {
                    deleteListener.onItemClick(this, position);
                }
            });
        }

        @Override
        public void onBindData() {
            super.onBindData();
            // The "add" entry shows the add button and hides the preview; any other string is
            // loaded as an image with 4dp rounded corners.
            if ("add".equals(data)) {
                previewLayout.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
                CoreImageLoader.displayCroppedRoundedWithType(data, SizeUtils.dp2px(4.0F),
                        RoundedCornersTransformation.CornerType.ALL, previewImage);
            }
            // only the first three slots are shown
            if (position>=3) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setOnItemClickListener(BaseRecyclerViewItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteListener(BaseRecyclerViewItemListener listener) {
        this.deleteListener = listener;
    }
}
