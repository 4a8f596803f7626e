/*
 * Shows each banner character as its own tile in a RecyclerView. The adapter holds the caller's
 * list by reference plus shared display state: rotation, font path and tile width. On every bind
 * it copies that state into the ViewHolder before bindData, and the holder then picks the
 * typeface, text size, width and rotation for its character. setRotation and setFontPath redraw
 * every tile; setItemWidth only stores its value.
 */
package com.evberio.app.ui.banner;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.base.BaseRecyclerViewHolder;
import com.core.constants.CoreConstants;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.widget.font.TxtTypefaceAdapter;
import com.evberio.app.R;

import java.util.List;

public class BannerEditTextAdapter extends RecyclerView.Adapter<BannerEditTextAdapter.ViewHolder> {
    /**
     * Pixel size of each tile's text; the activity measures tile height at this same size, so the
     * two stay in step.
     */
    public static int DEFAULT_TEXT_SIZE = 250;
    /**
     * Smaller size used only for rotated tiles whose segment holds more than one char, such as an
     * emoji stored as a surrogate pair.
     */
    public static int MULTI_CHAR_TEXT_SIZE = 230;
    /**
     * Kept by reference, not copied, so changes the owner makes show after a notify.
     */
    private List<String> items;
    private float rotation;
    private String fontPath = "";
    private int itemWidth;

    public BannerEditTextAdapter(List<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner_edit_text_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Adapter state is pushed into the holder before bindData, so onBindData reads the current
        // values.
        holder.setRotation(rotation);
        holder.setFontPath(this.fontPath);
        holder.setItemWidth(this.itemWidth);
        holder.bindData(position, getItem(position));

    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        return ObjectUtils.isEmpty(items) ? 0 : items.size();
    }

    public String getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position > -1 && position < getItemCount() ? items.get(position) : null;
    }

    public void setItemWidth(int itemWidth) {
        // No notify here; a later rebind must apply the new width.
        this.itemWidth = itemWidth;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        notifyDataSetChanged();
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        notifyDataSetChanged();
    }


    public float getRotation() {
        return rotation;
    }

    public String getFontPath() {
        return fontPath;
    }

    static class ViewHolder extends BaseRecyclerViewHolder<String> {
        private TextView textView;
        private float rotation;
        private String fontPath;
        private int itemWidth;

        public ViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initViews() {
            super.initViews();
            textView = findView(R.id.text);
        }


        @Override
        public void onBindData() {
            super.onBindData();

            // Rebuilds the local font path from the file name, so a remote URL and a local path
            // both resolve to the same file under the fonts directory.
            String fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(this.fontPath);
            // An empty path, the default marker or a missing local file all fall back to
            // Typeface.DEFAULT.
            if (this.fontPath.isEmpty() || TxtTypefaceAdapter.DEFAULT_FONT.equals(this.fontPath) || !FileUtils.isFileExists(fontPath)) {
                textView.setTypeface(Typeface.DEFAULT);
            } else {
                textView.setTypeface(Typeface.createFromFile(fontPath));
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE);
            // A rotated tile with a segment longer than one char, such as a two-char emoji at 270
            // degrees, drops from 250 to 230 px.
            if (rotation > 0 && this.data.length() > 1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MULTI_CHAR_TEXT_SIZE);
            }
            // Rotated tiles take the fixed width from the measured line height so the turned glyph
            // fits; upright tiles wrap their text.
            if (rotation > 0) {
                textView.getLayoutParams().width = this.itemWidth;
            } else {
                textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            textView.setText(this.data);
            textView.setRotation(this.rotation);
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setFontPath(String fontPath) {
            this.fontPath = fontPath;
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }
    }
}
