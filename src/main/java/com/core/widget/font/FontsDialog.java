/*
 * Shows a bottom-anchored dialog that edits one shared FontBean: bold, italic, underline and
 * strike toggles, alignment, text size through a seek bar and +/- buttons, and a typeface grid
 * filled from a network request. The constructor stores its arguments and then runs setupWindow,
 * bindViews and setupTabs in that order, so every view exists as soon as the dialog is built.
 * tabMode decides which pages are built; the font grid, when present, is always the last entry of
 * pageViews. Each edit changes fontBean in place and then reports that same instance to the
 * OnTextStyleChangedListener; bindFont swaps in another bean and redraws the controls from it.
 */
package com.core.widget.font;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.core.R;
import com.core.api.CoreApi;
import com.core.base.BaseViewPagerAdapter;
import com.core.bean.FontBean;
import com.core.bean.MaterialBean;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxViewHelper;
import com.core.util.KeyboardUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.SpacesItemDecoration;
import com.core.widget.TextThumbSeekBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontsDialog extends Dialog implements View.OnClickListener {

    /**
     * Tab modes read by setupTabs; any other value adds no tab, no page and no pager adapter.
     */
    public static final int MODE_TEXT = 0;
    public static final int MODE_FONT = 1;
    public static final int MODE_TEXT_AND_FONT = 2;

    /**
     * Kept only so the keyboard button can show the soft input after the dialog closes.
     */
    private Activity activity;
    private int tabMode;

    //tab
    private CustomerTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page order matches tab order, and the font grid is added last; onSuccess and bindFont both
     * find it at the last index.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Used as pager titles only in MODE_TEXT_AND_FONT; the single-page modes build their own
     * one-element arrays.
     */
    private String[] pageTitles = new String[2];

    //窗口底部偏移
    private int bottomMargin;

    //切换键盘按钮
    private ImageButton showKeyboardButton;
    //其他按钮
    private ImageButton boldButton;
    private ImageButton italicButton;
    private ImageButton underlineButton;
    private ImageButton strikeButton;

    private ImageButton gravityLeftButton;
    private ImageButton gravityCenterButton;
    private ImageButton gravityRightButton;

    private ImageButton addTextSizeButton;
    private ImageButton lessTextSizeButton;

    private TextThumbSeekBar textSizeSeekBar;

    /**
     * Shared by reference with every TxtTypefaceAdapter built here. Entry 0 is the default-font
     * item and server results are appended after it.
     */
    private List<MaterialBean> materials = new ArrayList<>();

    private FontBean fontBean;

    private OnTextStyleChangedListener styleChangedListener;

    /**
     * Size range in text units; createTextPanel narrows it for A4 text printing before the seek
     * bar reads it.
     */
    private int minTextSize = 10;
    private int maxTextSize = 100;

    //点击加减按钮时 进度变化也需要通知监听
    private boolean notifyOnSizeChange = false;

    /**
     * Passed to FontBean and switched on in createTextPanel, so it must not be null when a text
     * panel is built.
     */
    private String printType;

    public FontsDialog(Activity activity, int tabMode, String printType) {
        // Uses the print bar height as the bottom offset; the dimension is converted to pixels and
        // then truncated to int.
        this(activity, tabMode, (int) activity.getResources().getDimension(R.dimen.print_bar_height), printType);
    }

    /**
     * Fields are assigned before setupWindow because the chain it starts reads bottomMargin,
     * tabMode, printType and fontBean.
     */
    public FontsDialog(Activity activity, int tabMode, int bottomMargin, String printType) {
        super(activity, R.style.FontsDialogStyle);
        this.printType = printType;
        this.activity = activity;
        this.tabMode = tabMode;
        this.bottomMargin = bottomMargin;
        this.pageTitles[0] = activity.getResources().getString(R.string.text);
        this.pageTitles[1] = activity.getResources().getString(R.string.font);
        fontBean = new FontBean(printType);
        setupWindow();
    }

    /**
     * Builds the grid at once with only the default item, then fills it when the request answers.
     * A failure is ignored, so the grid keeps just the default font.
     */
    private View createFontListView() {
        // 默认字体

        MaterialBean defBean = new MaterialBean();
        defBean.setName(StringUtils.getString(R.string.txt_def_font));
        materials.add(defBean);

        CoreApi.getMaterialList2("5b83aa4d443da3356cfbdf11", 0, 0)
                .subscribe(new ResponseSubscriber<List<MaterialBean>>() {
                    @Override
                    public void onFail(int code, String message) {

                    }

                    @Override
                    public void onSuccess(List<MaterialBean> resultData) {
                        // The fonts sit two levels deep, in the first item's first child. Each
                        // level must be non-empty; otherwise nothing is added.
                        if (ObjectUtils.isNotEmpty(resultData) && ObjectUtils.isNotEmpty(resultData.get(0).getMaterialDto())
                                && ObjectUtils.isNotEmpty(resultData.get(0).getMaterialDto().get(0).getMaterialDto())) {
                            materials.addAll(resultData.get(0).getMaterialDto().get(0).getMaterialDto());
                            // 字体列表总是最后添加的页面
                            Objects.requireNonNull(((RecyclerView) pageViews.get(pageViews.size() - 1)).getAdapter()).notifyDataSetChanged();
                        }
                    }
                });


        RecyclerView recyclerView = new RecyclerView(getContext());
        // With clipping off, items scroll through the padding instead of being cut at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(SizeUtils.dp2px(6), SizeUtils.dp2px(8), SizeUtils.dp2px(6), SizeUtils.dp2px(8));

        TxtTypefaceAdapter adapter = new TxtTypefaceAdapter(materials, fontBean);

        // Two typeface cells per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                SizeUtils.dp2px(6), SizeUtils.dp2px(8),
                SizeUtils.dp2px(6), SizeUtils.dp2px(8)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private View createTextPanel() {
        View textPanel = LayoutInflater.from(getContext()).inflate(R.layout.view_note_edit_bottom_txt, null, false);

        boldButton = textPanel.findViewById(R.id.btn_bold);
        italicButton = textPanel.findViewById(R.id.btn_italic);
        underlineButton = textPanel.findViewById(R.id.btn_underline);
        strikeButton = textPanel.findViewById(R.id.btn_strike);

        gravityLeftButton = textPanel.findViewById(R.id.btn_gravity_left);
        gravityCenterButton = textPanel.findViewById(R.id.btn_gravity_center);
        gravityRightButton = textPanel.findViewById(R.id.btn_gravity_right);

        addTextSizeButton = textPanel.findViewById(R.id.btn_add_txt_size);
        lessTextSizeButton = textPanel.findViewById(R.id.btn_less_txt_size);
        textSizeSeekBar = textPanel.findViewById(R.id.seek_bar_text_size);

        // A4 text printing narrows the range to 11..50; every other type keeps 10..100.
        switch (printType) {
            case "A4_FROM_TEXT_PRINT":
                minTextSize = 11;
                maxTextSize = 50;
                break;
        }
        textSizeSeekBar.setMix(minTextSize);
        // Progress is zero-based, so the bar's maximum is the span. For example, the default range
        // gives max 90, and a size of 24 gives progress 14.
        textSizeSeekBar.setMax(maxTextSize - minTextSize);
        textSizeSeekBar.setProgress(fontBean.getTextSize() - minTextSize);
        // At either limit the plain icon shows; otherwise the _select variant does.
        lessTextSizeButton.setImageResource(fontBean.getTextSize() <= minTextSize ?
                R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
        addTextSizeButton.setImageResource(fontBean.getTextSize() >= maxTextSize ?
                R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to a size: in the A4 range, progress 0 gives 11 and progress
                // 39 gives 50.
                int textSize = progress + minTextSize;
                lessTextSizeButton.setImageResource(textSize <= minTextSize ?
                        R.mipmap.topic_fontsize_reduce : R.mipmap.topic_fontsize_reduce_select);
                addTextSizeButton.setImageResource(textSize >= maxTextSize ?
                        R.mipmap.topic_fontsize_increase : R.mipmap.topic_fontsize_increase_select);
                // The bean is updated on every change, including setProgress calls from code. The
                // listener is only told when the user drags or a +/- click set the flag, and the
                // flag is cleared once used.
                fontBean.setTextSize(textSize);
                if (ObjectUtils.isNotNull(styleChangedListener) && (fromUser || notifyOnSizeChange)) {
                    notifyOnSizeChange = false;
                    styleChangedListener.onTextSizeChanged(fontBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        RxViewHelper.throttleClicks(this, boldButton, italicButton, underlineButton, strikeButton
                , gravityLeftButton, gravityCenterButton, gravityRightButton);
        // The size buttons get a plain click listener instead of going through RxViewHelper like
        // the style buttons.
        addTextSizeButton.setOnClickListener(this);
        lessTextSizeButton.setOnClickListener(this);
        return textPanel;
    }

    /**
     * 设置Dialog
     */
    private void setupWindow() {
        // Content must be set before bindViews looks up its views.
        setContentView(R.layout.view_note_edit_txt_bottom);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setWindowAnimations(R.style.Animation_Bottom);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y is the distance up from the bottom edge, so the dialog sits above
        // the print bar.
        layoutParams.y = bottomMargin;
        window.setAttributes(layoutParams);
        bindViews();
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tabs_label);
        showKeyboardButton = findViewById(R.id.btn_show_keyboard);
        viewPager = findViewById(R.id.viewpager);
        RxViewHelper.throttleClicks(this, showKeyboardButton);
        setupTabs();
    }

    /**
     * 按模式添加text和font标签页
     */
    private void setupTabs() {
        TabLayout.Tab textTab = tabLayout.newTab();
        TabLayout.Tab fontTab = tabLayout.newTab();

        textTab.setText(getContext().getText(R.string.arrange));
        textTab.setTag("text");
        fontTab.setText(getContext().getText(R.string.font));
        fontTab.setTag("font");
        // Tabs and pages are added in the same order, so a tab's position is also its page index.
        switch (tabMode) {
            case MODE_TEXT:
                tabLayout.addTab(textTab);
                pageViews.add(createTextPanel());
                viewPager.setAdapter(new BaseViewPagerAdapter(pageViews, new String[]{getContext().getResources().getString(R.string.text)}));
                break;
            case MODE_FONT:
                tabLayout.addTab(fontTab);
                pageViews.add(createFontListView());
                viewPager.setAdapter(new BaseViewPagerAdapter(pageViews, new String[]{getContext().getResources().getString(R.string.font)}));
                break;
            case MODE_TEXT_AND_FONT:
                tabLayout.addTab(textTab);
                tabLayout.addTab(fontTab);
                pageViews.add(createTextPanel());
                pageViews.add(createFontListView());
                viewPager.setAdapter(new BaseViewPagerAdapter(pageViews, pageTitles));
                break;
        }
        // Links both ways: swiping the pager selects the matching tab, and selecting a tab moves
        // the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @SuppressWarnings("all")
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes the dialog before opening the soft keyboard for the activity.
        if (id == R.id.btn_show_keyboard) {
            dismiss();
            KeyboardUtils.showSoftInput(activity);
        } else if (id == R.id.btn_bold) {
            // Each toggle flips the bean first, then picks the icon from the state that results,
            // so icon and bean stay in step.
            fontBean.changeBold();
            boldButton.setImageResource(fontBean.isBold() ?
                    R.mipmap.topic_thickness_select : R.mipmap.topic_thickness);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onStyleChanged(fontBean);
            }
        } else if (id == R.id.btn_italic) {
            fontBean.changeItalic();
            italicButton.setImageResource(fontBean.isItalic() ?
                    R.mipmap.topic_tilt_select : R.mipmap.topic_tilt);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onStyleChanged(fontBean);
            }
        } else if (id == R.id.btn_underline) {
            fontBean.changeUnderline();
            underlineButton.setImageResource(fontBean.isUnderline() ?
                    R.mipmap.topic_underline_select : R.mipmap.topic_underline);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onStyleChanged(fontBean);
            }
        } else if (id == R.id.btn_strike) {
            fontBean.changeStrike();
            strikeButton.setImageResource(fontBean.isStrike() ?
                    R.mipmap.topic_horizontal_line_select : R.mipmap.topic_horizontal_line);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onStyleChanged(fontBean);
            }
        } else if (id == R.id.btn_gravity_left) {
            // Alignment is exclusive: the chosen button gets its _select icon and the other two
            // are reset.
            fontBean.setTextGravity(Gravity.START);
            gravityLeftButton.setImageResource(R.mipmap.topic_align_left_select);
            gravityCenterButton.setImageResource(R.mipmap.topic_center);
            gravityRightButton.setImageResource(R.mipmap.topic_align_right);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onGravityChanged(fontBean);
            }
        } else if (id == R.id.btn_gravity_center) {
            fontBean.setTextGravity(Gravity.CENTER);
            gravityCenterButton.setImageResource(R.mipmap.topic_center_select);
            gravityLeftButton.setImageResource(R.mipmap.topic_align_left);
            gravityRightButton.setImageResource(R.mipmap.topic_align_right);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onGravityChanged(fontBean);
            }
        } else if (id == R.id.btn_gravity_right) {
            fontBean.setTextGravity(Gravity.END);
            gravityRightButton.setImageResource(R.mipmap.topic_align_right_select);
            gravityLeftButton.setImageResource(R.mipmap.topic_align_left);
            gravityCenterButton.setImageResource(R.mipmap.topic_center);
            if (ObjectUtils.isNotNull(styleChangedListener)) {
                styleChangedListener.onGravityChanged(fontBean);
            }
        } else if (id == R.id.btn_add_txt_size) {
            // setProgress calls onProgressChanged at once with fromUser false, and the flag lets
            // that call notify the listener. At the maximum, progress + 1 is clamped, no change
            // fires, and the flag is still cleared here.
            notifyOnSizeChange = true;
            textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 1);
            notifyOnSizeChange = false;
        } else if (id == R.id.btn_less_txt_size) {
            notifyOnSizeChange = true;
            textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 1);
            notifyOnSizeChange = false;
        }
    }

    public void setStyleChangedListener(OnTextStyleChangedListener l) {
        this.styleChangedListener = l;
    }

    /**
     * Safe to call right after construction, because bindViews has already looked up the button.
     */
    public void setShowKeyboardClickListener(View.OnClickListener listener) {
        showKeyboardButton.setOnClickListener(listener);
    }

    public void bindFont(FontBean fontBean) {
        // In MODE_FONT the text panel is never built, so boldButton is null and the whole call
        // does nothing, including the adapter swap.
        if (ObjectUtils.isNull(boldButton) || ObjectUtils.isNull(fontBean)) {
            return;
        }
        this.fontBean = fontBean;
        if (tabMode == MODE_TEXT_AND_FONT) {
            ((RecyclerView) pageViews.get(pageViews.size() - 1)).setAdapter(new TxtTypefaceAdapter(materials, this.fontBean));
        }
        boldButton.setImageResource(this.fontBean.isBold() ?
                R.mipmap.topic_thickness_select : R.mipmap.topic_thickness);
        italicButton.setImageResource(this.fontBean.isItalic() ?
                R.mipmap.topic_tilt_select : R.mipmap.topic_tilt);
        underlineButton.setImageResource(this.fontBean.isUnderline() ?
                R.mipmap.topic_underline_select : R.mipmap.topic_underline);
        strikeButton.setImageResource(this.fontBean.isStrike() ?
                R.mipmap.topic_horizontal_line_select : R.mipmap.topic_horizontal_line);
        gravityLeftButton.setImageResource(R.mipmap.topic_align_left);
        gravityCenterButton.setImageResource(R.mipmap.topic_center);
        gravityRightButton.setImageResource(R.mipmap.topic_align_right);
        // Any gravity other than START or CENTER lights the right-alignment button.
        if (this.fontBean.getTextGravity() == Gravity.START) {
            gravityLeftButton.setImageResource(R.mipmap.topic_align_left_select);
        } else if (this.fontBean.getTextGravity() == Gravity.CENTER) {
            gravityCenterButton.setImageResource(R.mipmap.topic_center_select);
        } else {
            gravityRightButton.setImageResource(R.mipmap.topic_align_right_select);
        }
        // This goes through onProgressChanged without notifying the listener, but it writes the
        // clamped size back into the new bean. For example, a size of 120 in the 10..100 range
        // becomes 100. If the progress does not change, no callback runs.
        textSizeSeekBar.setProgress(this.fontBean.getTextSize() - minTextSize);
    }

    /**
     * All three callbacks get the dialog's current bean, the same instance it has just changed.
     * Style toggles, size changes and alignment each have their own callback.
     */
    public interface OnTextStyleChangedListener {
        void onStyleChanged(FontBean fontBean);

        void onTextSizeChanged(FontBean fontBean);

        void onGravityChanged(FontBean fontBean);
    }
}
