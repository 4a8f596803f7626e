/*
 * Shows a template card with two images side by side, a line of text and an optional bottom
 * divider, all inflated into this LinearLayout at construction. bindTemplate sizes each image view
 * from its picture's width and height times a shared scale, then loads both pictures and sets the
 * text.
 */
package com.evberio.app.ui.print.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.bean.FeedPicBean;
import com.core.widget.imageloader.CoreImageLoader;
import com.evberio.app.R;

/**
 * 模板小卡片
 *
 */
public class TemplateItemWidget extends LinearLayout {

    private ImageView leftImage;
    private ImageView rightImage;
    private TextView contentText;
    private View bottomLine;

    public TemplateItemWidget(Context context) {
        this(context, null);
    }

    public TemplateItemWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated views directly to this layout, which is
        // why findViewById on this works right after.
        LayoutInflater.from(getContext()).inflate(R.layout.adapter_template_edit_item_item, this);
        leftImage = findViewById(R.id.iv_left);
        rightImage = findViewById(R.id.iv_right);
        contentText = findViewById(R.id.tv_content);
        bottomLine = findViewById(R.id.view_bottom_line);
    }

    /**
     * 填充模板卡片
     *
     * @param scale          图片尺寸的缩放比例
     * @param feedPicBean1   左侧图片
     * @param feedPicBean2   右侧图片
     * @param content        文案
     * @param showBottomLine 是否显示底线
     */
    public void bindTemplate(float scale, FeedPicBean feedPicBean1,FeedPicBean feedPicBean2, String content, boolean showBottomLine) {
        // Both beans must be non-null, since their sizes are read without checks.
        int tw1 = feedPicBean1.getWidth();
        int th1 = feedPicBean1.getHeight();
        // Adding 0.5 before the int cast rounds to the nearest pixel: a 301-pixel width at scale
        // 0.5 gives 150.5 + 0.5 = 151.
        leftImage.getLayoutParams().width = (int) (tw1 * scale + 0.5f);
        leftImage.getLayoutParams().height = (int) (th1 * scale + 0.5f);

        int tw2 = feedPicBean2.getWidth();
        int th2 = feedPicBean2.getHeight();
        rightImage.getLayoutParams().width = (int) (tw2 * scale + 0.5f);
        rightImage.getLayoutParams().height = (int) (th2 * scale + 0.5f);

        CoreImageLoader.getAppRequestManager().asBitmap().load(feedPicBean1.getPic()).into(leftImage);
        CoreImageLoader.getAppRequestManager().asBitmap().load(feedPicBean2.getPic()).into(rightImage);
        contentText.setText(content);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
    }
}
