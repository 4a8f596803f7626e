/*
 * Row view inflated from a layout holding a title field, a content field and a remove icon.
 * Callers read and write both fields' text and hints, and switch edit mode to show or hide the
 * remove icon. They also register a listener that a click on the icon notifies with this view, so
 * the owner can take it out. refreshVisibility collapses fields whose text is empty and showFields
 * brings both back.
 */
package com.evberio.app.ui.print.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.util.ObjectUtils;
import com.evberio.app.R;

public class IdentificationCardItemView extends RelativeLayout {
    private EditText contentEditText;
    /**
     * Mirrors the remove icon's visibility only through setEdit; setRemoveVisibility changes the
     * icon without touching this flag.
     */
    private boolean isEdit;
    private ImageView removeImageView;
    /**
     * Optional: a click on the remove icon with no listener set does nothing.
     */
    private OnRemoveListener removeListener;
    private EditText titleEditText;

    public interface OnRemoveListener {
        void onRemove(IdentificationCardItemView identificationCardItemView);
    }

    public IdentificationCardItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates into this view itself, so the layout's ids are found among its own descendants;
     * every setter and getter dereferences these fields, so this must run first.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_identification_card_item, this);
        this.titleEditText = findViewById(R.id.et_title);
        this.contentEditText = findViewById(R.id.et_content);
        this.removeImageView = findViewById(R.id.iv_remove);
        this.removeImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (IdentificationCardItemView.this.removeListener != null) {
                    IdentificationCardItemView.this.removeListener.onRemove(IdentificationCardItemView.this);
                }
            }
        });
    }

    /**
     * Hides each field whose current text ObjectUtils.isNotEmpty rejects. showFields makes both visible
     * again.
     */
    public void refreshVisibility() {
        this.titleEditText.setVisibility(ObjectUtils.isNotEmpty(this.titleEditText.getText().toString()) ? VISIBLE : GONE);
        this.contentEditText.setVisibility(ObjectUtils.isNotEmpty(this.contentEditText.getText().toString()) ? VISIBLE : GONE);
    }

    public void showFields() {
        this.titleEditText.setVisibility(VISIBLE);
        this.contentEditText.setVisibility(VISIBLE);
    }

    public String getContent() {
        return this.contentEditText.getText().toString();
    }

    public String getContentHint() {
        return this.contentEditText.getHint().toString();
    }

    public boolean getEdit() {
        return this.isEdit;
    }

    public String getTitle() {
        return this.titleEditText.getText().toString();
    }

    public String getTitleHint() {
        return this.titleEditText.getHint().toString();
    }

    public void setContent(String content) {
        this.contentEditText.setText(content);
    }

    public void setContentHint(String hint) {
        this.contentEditText.setHint(hint);
    }

    /**
     * Edit mode shows the remove icon; otherwise it is GONE and takes no space in the row.
     */
    public void setEdit(boolean isEdit2) {
        this.isEdit = isEdit2;
        this.removeImageView.setVisibility(isEdit2 ? VISIBLE : GONE);
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and leaves isEdit as it
     * was.
     */
    public void setRemoveVisibility(int visibility) {
        this.removeImageView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        this.titleEditText.setText(title);
    }

    public void setTitleBackground(Drawable drawable) {
        this.titleEditText.setBackground(drawable);
    }

    public void setTitleHint(String hint) {
        this.titleEditText.setHint(hint);
    }

    public IdentificationCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor chains to this one, so the child views exist before any other method can
     * run.
     */
    public IdentificationCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
