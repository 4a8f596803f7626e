/*
 * Binds each FileInfo row of a document list. Each row shows the name, with the current search
 * keyword tinted in the primary color, plus the size, the time, a type icon taken from the file
 * extension, and a selection icon that shows only in edit mode. Row backgrounds depend on position
 * so the rows read as one rounded card: the first row gets top corners, the last row gets bottom
 * corners, a single row gets both, and rows in between are plain white. setEditMode and setKeyword
 * store state and redraw every row, and isAllSelected checks the selection flags of the loaded
 * items.
 */
package com.evberio.app.ui.document.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.core.util.ColorUtils;
import com.core.util.FileUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.evberio.app.R;
import com.evberio.app.ui.document.bean.FileInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentListAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {
    /**
     * When true, rows show the select icon and lose their right margin. Change it through
     * setEditMode so that rows are rebound.
     */
    private boolean editMode = false;
    /**
     * Search text to highlight. An empty value shows names without any span.
     */
    private String keyword = "";

    public DocumentListAdapter() {
        super(R.layout.document_item_file);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @Nullable FileInfo item) {
        if (item != null) {
            String fileName = item.getFileName();
            if (ObjectUtils.isEmptyText(keyword)) {
                holder.setText(R.id.tv_file_name, fileName);
            } else {
                // Only the first occurrence is tinted. For the name "notes.txt" and the keyword
                // "te", indexOf gives 2, so the span covers 2 to 4 and "te" is colored.
                SpannableStringBuilder builder = new SpannableStringBuilder(fileName);
                //文字颜色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
                // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the
                // color, but text inserted at its start would not.
                builder.setSpan(redSpan, fileName.indexOf(keyword) //这里是需要高亮的字符串起始位置
                        //这里是需要高亮的字符串结束位置
                        , fileName.indexOf(keyword) + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                LogUtils.log(keyword, fileName.indexOf(keyword), fileName.indexOf(keyword) + keyword.length());
                holder.setText(R.id.tv_file_name, builder);
            }
            holder.setText(R.id.tv_file_size, item.getFileSize());
            holder.setText(R.id.tv_file_time, item.getFileTime());
            // Doc and docx share the Word icon, xls and xlsx share the Excel icon, and ppt and
            // pptx share the PowerPoint icon.
            String extension = FileUtils.getFileExtension(item.getFilePath());
            if (FileUtils.isTxtFile(extension)) {
                holder.setImageResource(R.id.iv_type, R.mipmap.a4hone_txt);
            } else if (FileUtils.isPdfFile(extension)) {
                holder.setImageResource(R.id.iv_type, R.mipmap.a4hone_pdf);
            } else if (FileUtils.isDocFile(extension) || FileUtils.isDocxFile(extension)) {
                holder.setImageResource(R.id.iv_type, R.mipmap.a4hone_word);
            } else if (FileUtils.isXlsFile(extension) || FileUtils.isXlsxFile(extension)) {
                holder.setImageResource(R.id.iv_type, R.mipmap.a4hone_excel);
            } else if (FileUtils.isPptFile(extension) || FileUtils.isPptxFile(extension)) {
                holder.setImageResource(R.id.iv_type, R.mipmap.a4hone_ppt);
            }
            // The icon is hidden outside edit mode, but its image still follows isSelect, so it is
            // already right when edit mode turns on.
            holder.setGone(R.id.iv_select, !editMode);
            holder.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.common_ic_choice_sure : R.mipmap.common_ic_choice_transparent);
            int lastItem = getData().size() - 1;
            // The position is looked up from the item in the current data. With three rows,
            // positions 0, 1 and 2 get top-rounded, white and bottom-rounded backgrounds, and row
            // 2 has no divider.
            int position = getItemPosition(item);
            holder.getView(R.id.v_line).setVisibility(position == lastItem ? View.GONE : View.VISIBLE);
            if (position == 0) {
                // A single row is both first and last, so it takes the fully rounded background.
                // This check sits inside the position 0 branch, which otherwise gives top corners
                // only.
                if (this.getData().size() == 1) {
                    holder.getView(R.id.cl_parent).setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corner_10));
                } else {
                    holder.getView(R.id.cl_parent).setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_top_corner_10));
                }
            } else if (position == lastItem) {
                holder.getView(R.id.cl_parent).setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_bottom_corner_10));
            } else {
                holder.getView(R.id.cl_parent).setBackgroundColor(Color.WHITE);
            }
            // The params are cast to LinearLayout's type, so cl_parent must sit inside a
            // LinearLayout. In edit mode the 14dp right margin is removed.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.cl_parent).getLayoutParams();
            layoutParams.setMargins(0, 0, editMode ? 0 : SizeUtils.dp2px(14f), 0);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllSelected() {
        List<FileInfo> data = getData();
        // An empty or null list counts as not all selected.
        if (ObjectUtils.isEmptyCollection(data)) return false;
        for (FileInfo item : data) {
            if (!item.isSelect()) return false;
        }
        return true;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinding every row switches the icons and margins together.
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Every row is rebound so the old highlight is replaced.
        notifyDataSetChanged();
    }
}
