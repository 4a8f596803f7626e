/*
 * Hosts the puzzle editor: it reads image paths from the launching intent, wraps each one as a
 * PuzzleItemEntity, and fills a pager that cannot be swiped. That pager holds either one
 * custom-puzzle fragment or the template and vertical-strip fragments. In the non-custom mode a
 * radio group picks the page, and tapping the tab that is already selected toggles that fragment's
 * tool panel instead; the ignoreCheckChange flag coordinates the two cases. The title bar's right
 * action renders the current page to a bitmap, saves it in the background and opens a print
 * preview. An RxBus event switches the title bar's back button to ask for confirmation before
 * leaving.
 */
package com.evberio.puzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreActivity;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.core.rxjava.RxBus;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.ImageUtils;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.NoScrollViewPager;
import com.core.widget.TitleBar;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.puzzle.R;
import com.evberio.puzzle.bean.PuzzleItemEntity;
import com.evberio.puzzle.fragment.PuzzleCustomFragment;
import com.evberio.puzzle.fragment.PuzzleNormalFragment;
import com.evberio.puzzle.fragment.PuzzlePicStripFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板拼图
 *
 */

@Route(path = "/puzzle/template")
public class PuzzleTemplateEditActivity extends CoreActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ImageView questionImage;
    private NoScrollViewPager viewPager;
    private RadioGroup optionGroup;
    private RadioButton normalRadio;
    private RadioButton picStripRadio;
    private TextView titleText;
    private PuzzleNormalFragment normalFragment;
    private PuzzlePicStripFragment picStripFragment;
    private PuzzleCustomFragment customFragment;
    /**
     * Set by the radio group's checked-change listener and consumed by the next tab click, so a
     * tap that switches tabs does not also toggle the new tab's panel.
     */
    private boolean ignoreCheckChange;
    /**
     * True when exactly one path was passed in; it is only assigned in initData.
     */
    private boolean singleImage;
    private boolean isCustomPuzzle;
    private List<PuzzleItemEntity> itemList;
    /**
     * Becomes true once an EXIT_WARNING event arrives, and from then on handleBack asks for
     * confirmation instead of finishing at once; nothing here sets it back to false.
     */
    private boolean exitWarningShown = false;

    /**
     * Only stored and returned here; other code sets it through setEditing and reads it through
     * isEditing.
     */
    private boolean editing = false;

    /**
     * Returns the list built in initData itself, not a copy, so changes made by a caller are seen
     * through every reference to it.
     */
    public List<PuzzleItemEntity> getItemList() {
        return itemList;
    }

    /**
     * 是否正在编辑拼图
     */
    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Reached from the title bar's back view. It finishes with RESULT_OK straight away unless an
     * exit warning is armed; in that case the result is set and the activity finishes only when
     * the user confirms the dialog.
     */
    public void handleBack() {
        if (!exitWarningShown) {
            setResult(Activity.RESULT_OK);
            this.finish();
        } else {
            new CommonAlertDialog.Builder(PuzzleTemplateEditActivity.this)
                    .setTitle(R.string.whether_to_give_up_this_edit)
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                    ).show();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_template_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects a "paths" string list extra; if it is missing, the for loop below throws a
        // NullPointerException, and an empty list gives an empty itemList.
        Intent i = getIntent();
        isCustomPuzzle = i.getBooleanExtra("isCustomPuzzle", false);
        ArrayList<String> paths = i.getStringArrayListExtra("paths");
        itemList = new ArrayList<>();
        for (String path : paths) {
            PuzzleItemEntity item = new PuzzleItemEntity(path);
            itemList.add(item);
        }

        singleImage = itemList.size() == 1;

        // Custom mode builds a single page from the raw paths and shows the help icon. Otherwise
        // the pager holds the template page at index 0 and the vertical-strip page at index 1, the
        // indices that the tab listener and the refresh methods rely on.
        List<Fragment> fragments = new ArrayList<>();
        if (isCustomPuzzle) {
            questionImage.setVisibility(View.VISIBLE);
            customFragment = PuzzleCustomFragment.newInstance(paths);
            customFragment.setUserVisibleHint(true);
            fragments.add(customFragment);
        } else {
            questionImage.setVisibility(View.GONE);
            normalFragment = PuzzleNormalFragment.newInstance();
            normalFragment.setUserVisibleHint(true);
            fragments.add(normalFragment);
            picStripFragment = PuzzlePicStripFragment.newInstance();
            picStripFragment.setUserVisibleHint(true);
            fragments.add(picStripFragment);
        }

        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // With swiping off, pages change only through setCurrentItem calls from the radio
        // listener.
        viewPager.setScroll(false);
        // Keeping every page alive off screen preserves each fragment's edit state while the user
        // switches tabs; the limit equals the page count, which is 2 in the normal mode.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Custom mode hides the tab group because there is only one page to choose.
        if (isCustomPuzzle) {
            titleText.setText(StringUtils.getString(R.string.picture_custom_puzzle));
            optionGroup.setVisibility(View.GONE);
            viewPager.setCurrentItem(2);
        } else {
            titleText.setText(StringUtils.getString(R.string.puzzle));
        }
    }

    @Override
    protected void initViews() {
        // Must run before initData, which reads questionImage, viewPager and titleText.
        titleBar = findViewById(R.id.titleBar);
        questionImage = findViewById(R.id.iv_question);
        viewPager = findViewById(R.id.viewPager);
        optionGroup = findViewById(R.id.rg_puzzle_option);
        normalRadio = findViewById(R.id.rb_puzzle_normal);
        picStripRadio = findViewById(R.id.rb_puzzle_pic_strip);
        titleText = findViewById(R.id.tv_title);
    }

    /**
     * Routes clicks on both title bar views, the help icon and both radio buttons to onClick. A
     * checked-change listener switches pages and recolours the tab labels.
     */
    @Override
    protected void initListeners() {
        // 处理点击
        RxViewHelper.setOnClickListeners(this, titleBar.getLeftView(), titleBar.getRightView(), questionImage, normalRadio, picStripRadio);

        // 添加选中监听
        optionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Marks that this tap changed the tab. The radio button's click, which a
            // CompoundButton delivers after its check change, then finds the flag in
            // refreshNormalTab or refreshPicStripTab and only clears it.
            ignoreCheckChange = true;
            if (checkedId == R.id.rb_puzzle_normal) {
                //模板拼图
                EventUtils.trackEventParam("Puzzle_Tab_Select", "Key_Puzzle_Tab_Select", "\u6a21\u677f\u62fc\u56fe");
                // Page 0 is the template fragment, the first page added in initData.
                viewPager.setCurrentItem(0);
                normalRadio.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                picStripRadio.setTextColor(getResources().getColor(R.color.color_222222));
            } else if (checkedId == R.id.rb_puzzle_pic_strip) {
                //竖版拼图
                EventUtils.trackEventParam("Puzzle_Tab_Select", "Key_Puzzle_Tab_Select", "\u7ad6\u7248\u62fc\u56fe");
                viewPager.setCurrentItem(1);
                normalRadio.setTextColor(getResources().getColor(R.color.color_222222));
                picStripRadio.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            }
        });
    }

    /**
     * Receives the EXIT_WARNING tag on the main thread while the activity is registered with the
     * bus; the string payload is ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("EXIT_WARNING")
    })
    public void setShowWarningDialog(String event) {
        exitWarningShown = true;
    }

    /**
     * 刷新模板拼图Tab
     */
    private void refreshNormalTab() {
        // A pending flag means this click has just switched to this tab, so the flag is cleared
        // and nothing is toggled; only a tap on the tab that was already selected toggles the
        // panel.
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
            return;
        }
        //判断viewpager显示的是模板拼图界面
        final int index = viewPager.getCurrentItem();
        // Skips the toggle when the pager is not showing the template page.
        if (index != 0) return;
        // 切换是否显示
        normalFragment.toggleFunction();
    }

    /**
     * 刷新竖版拼图Tab
     */
    private void refreshPicStripTab() {
        // Uses the same flag handshake as refreshNormalTab, for the vertical-strip page at index
        // 1.
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
            return;
        }
        final int index = viewPager.getCurrentItem();
        if (index != 1) return;
        // 切换是否显示
        picStripFragment.toggleBottomHidden();
    }

    /**
     * Renders the page being edited. Custom mode uses the custom fragment's capture; otherwise the
     * checked radio chooses between the template bitmap and the strip preview. The bitmap is saved
     * in the background, and the loading message is dismissed on both success and failure.
     */
    private void print() {
        showLoadingMessage(getResources().getString(R.string.please_wait));
        ImageUtils.saveToImageDirAsync(this.isCustomPuzzle ? customFragment.captureBitmap()
                : this.optionGroup.getCheckedRadioButtonId() == R.id.rb_puzzle_normal ? this.normalFragment.createTemplateBitmap() : this.picStripFragment.buildPreviewBitmap())
                .subscribe(new ResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgress();
                // Passes the saved file path to the preview screen inside a PrintConfig; A4
                // printers get their own preview route.
                PrintConfig config = new PrintConfig();
                config.setPicPath(s);
                config.setPrintModel(1);
                config.setShare(false);
                config.setPictureFrom(PrintConfig.PictureFrom.PICTURE);
                config.setDensityLevel(PrintConfig.DensityLevel.MEDIUM);
                Router.createPostcard(PrinterUtils.isA4Printer() ?
                            "/app/a4_common_print_preview" :
                            "/app/common_print_preview")
                        .withParcelable("print_config", config)
                        .navigation();
            }

            @Override
            public void onFail(int code, String data) {
                dismissProgress();
                // Shows the failure text delivered to the subscriber; the error code is not used.
                ToastUtils.showMessage(data);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy, so the bus holds this activity only while it is
        // alive.
        RxBus.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The hardware back key sets RESULT_OK and finishes directly; unlike handleBack, it does not
     * check exitWarningShown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回上一页
            setResult(Activity.RESULT_OK);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the request succeeded, the custom fragment exists
        // (custom mode only) and data is present. Request codes 97 and 99 go to handlePickResult;
        // all other codes are dropped.
        if (Activity.RESULT_OK == resultCode && !ObjectUtils.isNull(customFragment) && !ObjectUtils.isNull(data)) {
            switch (requestCode) {
                case 97:
                case 99:
                    customFragment.handlePickResult(requestCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered in initListeners and dispatches on the view id.
        int id = v.getId();
        if (id == R.id.title_left) {
            //返回
            handleBack();
        } else if (id == R.id.title_right) {
            //打印
            EventUtils.trackEvent("Puzzle_Print_Click");
            print();
        } else if (id == R.id.iv_question) {
            //帮助问号
            Router.createPostcard("/app/common_web")
                    .withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getPuzzleCustom())
                    .navigation();
        } else if (id == R.id.rb_puzzle_normal) {
            //模板拼图
            refreshNormalTab();
        } else if (id == R.id.rb_puzzle_pic_strip) {
            //竖版拼图
            refreshPicStripTab();
        }
    }
}
