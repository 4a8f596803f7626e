/*
 * Lists fonts as plain text rows and lets the user pick one. fontUrl maps each row to a download
 * URL or to the shared default marker. The row whose URL matches the one stored in FontBean is
 * drawn bold in the primary colour. A click goes through select, which applies the default at
 * once, applies a font whose file is already in the fonts folder, or downloads the file there
 * first. applyFont then stores the URL, redraws every row and posts it on the bus.
 */
package com.core.widget.font;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.core.R;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.constants.CoreConstants;
import com.core.http.RxHttpClient;
import com.core.http.listener.OnDownloadListener;
import com.core.rxjava.RxBus;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;

import java.io.File;
import java.util.List;

/**
 * The font list of the text style panels. The first entry is the built-in font; the others are
 * font files from the material list, downloaded into the fonts folder on first pick. The picked
 * font is stored in the FontBean and announced on NOTE_EDIT_TYPEFACE_CHANGE with its URL (or
 * DEFAULT_TYPEFACE for the built-in one).
 */
public class TxtTypefaceAdapter extends RecyclerView.Adapter<TxtTypefaceAdapter.FontHolder> {
    /**
     * The three constants share one value, so the marker stored in FontBean, the one posted on the
     * bus and the one returned by fontUrl all match.
     */
    public static final String DEFAULT_FONT = "default";
    public static final String DEFAULT_FONT_URL = DEFAULT_FONT;
    public static final String DEFAULT_TYPEFACE = DEFAULT_FONT;

    private final List<MaterialBean> materials;
    private final FontBean fontBean;

    public TxtTypefaceAdapter(List<MaterialBean> materials, FontBean fontBean) {
        this.materials = materials;
        this.fontBean = fontBean;
    }

    private static String fontUrl(MaterialBean bean) {
        // Falls back to the default marker when the material carries the default name or has no
        // download data, so such rows act as the built-in font.
        if (DEFAULT_FONT.equals(bean.getName()) || bean.getResDto() == null || bean.getResDto().getDownloadUrl() == null) {
            return DEFAULT_FONT_URL;
        }
        return bean.getResDto().getDownloadUrl().getPic();
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        MaterialBean bean = materials.get(position);
        String url = fontUrl(bean);
        boolean isDefault = DEFAULT_FONT_URL.equals(url);
        // A row is selected when its URL equals the stored one, so several rows that map to the
        // default marker are highlighted together.
        boolean selected = url.equals(fontBean.getSelectedFontUrl());
        TextView view = (TextView) holder.itemView;
        view.setText(isDefault ? view.getContext().getString(R.string.default_font) : bean.getName());
        view.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextColor(selected ? view.getResources().getColor(R.color.colorPrimary) : Color.DKGRAY);
        // The URL is captured at bind time, so a click applies the material this row was last
        // bound to.
        view.setOnClickListener(v -> select(url));
    }

    private void select(String url) {
        if (DEFAULT_FONT_URL.equals(url)) {
            fontBean.updateSelectedFontUrl(DEFAULT_FONT_URL);
            notifyDataSetChanged();
            RxBus.post("NOTE_EDIT_TYPEFACE_CHANGE", DEFAULT_TYPEFACE);
            return;
        }
        if (ObjectUtils.isEmpty(url)) {
            return;
        }
        // The local file name comes from the URL, so a file downloaded earlier into the same
        // folder is found here and the download is skipped.
        File fontFile = new File(CoreConstants.Path.FONTS, FileUtils.getFileName(url));
        if (fontFile.exists()) {
            applyFont(url);
            return;
        }
        // The selection changes only in onSuccess; until then the previous font stays selected and
        // nothing is posted.
        RxHttpClient.download(url, CoreConstants.Path.FONTS, new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                applyFont(url);
            }
        });
    }

    private void applyFont(String url) {
        // The bean is updated before notifyDataSetChanged, so the rebound rows read the new URL
        // when choosing their highlight.
        fontBean.updateSelectedFontUrl(url);
        notifyDataSetChanged();
        RxBus.post("NOTE_EDIT_TYPEFACE_CHANGE", url);
    }

    @Override
    public int getItemCount() {
        return materials == null ? 0 : materials.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
