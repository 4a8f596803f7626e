/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

/**
 * Stand-in for Matisse's preview screens (Matisse is not served): one picture shown large, a check
 * box to pick or drop it and an apply button. The selection goes back to the picker on leaving,
 * with "apply" set when the button was used.
 */
abstract class BasePreviewActivity extends AppCompatActivity {
    protected final SelectedItemCollection selection = new SelectedItemCollection(this);
    private boolean originalEnabled;

    /**
     * The picture shown, or null when there is none.
     */
    protected abstract Item shownItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SelectionSpec.getInstance().themeId);
        super.onCreate(savedInstanceState);
        selection.onCreate(savedInstanceState == null ? getIntent().getBundleExtra("extra_default_bundle") : savedInstanceState);
        originalEnabled = getIntent().getBooleanExtra("extra_result_original_enable", false);
        Item item = shownItem();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        CheckBox check = new CheckBox(this);
        check.setText("Select");
        Button apply = new Button(this);
        apply.setText(android.R.string.ok);
        bar.addView(check, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(apply);
        root.addView(bar);
        setContentView(root);

        if (item != null) {
            Glide.with(picture).load(item.getContentUri()).into(picture);
            check.setChecked(selection.isSelected(item));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (!checked) {
                    selection.remove(item);
                } else if (selection.count() < SelectionSpec.getInstance().maxSelectable) {
                    selection.add(item);
                } else {
                    // At the limit the box is only unchecked again with no message, while
                    // Matisse's preview tells the user why the pick is refused.
                    button.setChecked(false);
                }
            });
        } else {
            check.setEnabled(false);
        }
        apply.setOnClickListener(v -> finishWith(true));
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selection.onSaveInstanceState(outState);
    }

    private void finishWith(boolean apply) {
        Intent result = new Intent();
        result.putExtra("extra_result_bundle", selection.getDataWithBundle());
        result.putExtra("extra_result_apply", apply);
        // The flag goes back just as it came, since this stub has no control to change it, while
        // Matisse's preview has a toggle for it.
        result.putExtra("extra_result_original_enable", originalEnabled);
        setResult(RESULT_OK, result);
        if (apply) {
            finish();
        }
    }
}
