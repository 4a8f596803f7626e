/*
 * Backs a list of image paths for a picker and tracks which paths are selected. The adapter keeps
 * its own copy of the paths and an insertion-ordered set of selected paths. select and deselect
 * only change that set, so rows show the new state only after the caller calls
 * notifyDataSetChanged. setImages replaces the list and refreshes by itself. Each row view carries
 * its path and its selection icon as keyed tags, so code holding only the row view can reach both;
 * thumbnails load through the shared ImageLoader.
 */
package com.brarevio.imagepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarevio.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 图片选择列表适配器
 */
public class ImageSelectorAdapter extends BaseAdapter{

    public static final int TAG_POSITION = -2016;
    public static final int TAG_SELECTED_VIEW = -20161;

    /**
     * Goes up once per inflated row, giving each thumbnail view a distinct string tag: "1" for the
     * first row, "2" for the second, and so on.
     */
    int tagCounter = 0;

    private ArrayList<String> images;
    /**
     * A LinkedHashSet keeps paths in the order they were selected, and adding a path twice leaves
     * one entry.
     */
    private LinkedHashSet<String> selectedImages;
    private Context context;

    public ImageSelectorAdapter(Context context, ArrayList<String> images) {
        // Copying the list means later changes to the caller's list do not affect the rows until
        // setImages is called.
        this.images = new ArrayList<>(images);
        this.context = context;
        selectedImages = new LinkedHashSet<>();
    }

    private <T extends View> void loadImage(T view, String url){
        ImageLoader.getInstance(context).displayImage(view, url);
    }

    public void select(String string) {
        selectedImages.add(string);
    }

    /**
     * Returns the live set rather than a copy, so any change made by the caller also changes the
     * adapter's selection.
     */
    public Set<String> getSelectedImages() {
        return selectedImages;
    }

    public void setImages(ArrayList<String> images) {
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public void deselect(String string) {
        selectedImages.remove(string);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // on the recycled view is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.doodle_imageselector_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.doodle_image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.doodle_image_selected);
            convertView.setTag(holder);
            holder.image.setTag(++tagCounter + "");
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both tags are set on every call because a recycled row may now stand for a different
        // path.
        convertView.setTag(TAG_POSITION, images.get(position));
        convertView.setTag(TAG_SELECTED_VIEW, holder.selectedIcon);

        // Both branches are needed: a recycled row may still show the icon from the path it held
        // before.
        if (selectedImages.contains(images.get(position))){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        loadImage(holder.image, images.get(position));

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        ImageView selectedIcon;
    }

}
