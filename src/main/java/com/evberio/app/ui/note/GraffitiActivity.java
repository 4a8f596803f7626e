/*
 * Hosts a drawing canvas where the user draws with a black pen or erases, picks stroke sizes,
 * undoes and redoes, then saves the drawing. GraffitiView reports undo and redo availability
 * through the listener callbacks. After each tap on undo or redo, both buttons are refreshed from
 * the view's own state. Pen and eraser each remember their own size index into STROKE_SIZES, which
 * is restored when switching tools. Saving writes the bitmap as a PNG and returns its path under
 * pic, and leaving with drawn content asks for confirmation.
 */
package com.evberio.app.ui.note;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ColorUtils;
import com.core.util.ConvertUtils;
import com.core.util.ImageUtils;
import com.core.util.SizeUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.TitleBar;
import com.brarevio.GraffitiView;
import com.evberio.app.R;

/**
 * 涂鸦编辑器
 */
@Route(path = "/app/graffiti")
public class GraffitiActivity extends CoreActivity implements View.OnClickListener,
    GraffitiView.OnRedoKeyListener {

    private TitleBar titleBar;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton paintButton;
    private ImageButton eraserButton;
    private GraffitiView graffitiView;
    private LinearLayout paintSelectLayout;
    private LinearLayout eraserSelectLayout;

    /**
     * 画笔尺寸索引
     */
    private int paintSizeIndex = 2;
    /**
     * 橡皮擦尺寸索引
     */
    private int eraserSizeIndex = 2;

    private static final int BLACK_COLOR = 0xFF000000;
    private static final int WHITE_COLOR = 0xFFFFFFFF;

    private static final int SELECTED_POINT_RES = R.drawable.point_222222;
    private static final int UNSELECTED_POINT_RES = R.drawable.point_eeeeee;

    /**
     * Stroke widths in dp, indexed by the position of the tapped size circle; the default index 2
     * gives 14 dp. Each selector layout must have at most five children, since selectSize indexes
     * this array by child position.
     */
    private static final int[] STROKE_SIZES = new int[]{4, 8, 14, 20, 24};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graffit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Starts in freehand path mode with black ink at the default pen size, 14 dp converted to
        // pixels.
        graffitiView.setType(GraffitiView.ActionType.Path);
        graffitiView.setColor(BLACK_COLOR);
        graffitiView.setSize(ConvertUtils.dpToPx(STROKE_SIZES[paintSizeIndex]));
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        paintButton = findViewById(R.id.btn_paint);
        eraserButton = findViewById(R.id.btn_eraser);
        graffitiView = findViewById(R.id.graffitiView);
        paintSelectLayout = findViewById(R.id.layout_paint_select);
        eraserSelectLayout = findViewById(R.id.layout_eraser_select);

        graffitiView.setBitmapPadding(SizeUtils.dpToPx(12));
        graffitiView.setOnRedoKeyListener(this);

        // Both history buttons start with their disabled look, since nothing has been drawn yet.
        onUndoStateChanged(false);
        onRedoStateChanged(false);

        //初始画笔按钮是被选中的
        paintButton.setSelected(true);
        //画笔大小选择布局默认显示
        paintSelectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        View rightView = titleBar.getRightView();
        View leftView = titleBar.getLeftView();

        RxViewHelper.throttleClicks(this, rightView, leftView, paintButton, eraserButton);

        // Undo and redo are bound directly, without the throttling applied to the other buttons.
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        // Each child's position is captured in index, so tapping the third circle selects size
        // index 2.
        for (int i = 0; i < paintSelectLayout.getChildCount(); i++) {
            int index = i;
            paintSelectLayout.getChildAt(i).setOnClickListener((v) -> selectSize(index, false, paintSelectLayout));
        }

        for (int i = 0; i < eraserSelectLayout.getChildCount(); i++) {
            int index = i;
            eraserSelectLayout.getChildAt(i).setOnClickListener((v) -> selectSize(index, true, eraserSelectLayout));
        }
    }

    @Override
    public void onUndoStateChanged(boolean isEnable) {
        setUndoState(isEnable);
    }

    /**
     * 选择笔刷大小
     *
     * @param index    选中坐标
     * @param isEraser 是否橡皮擦
     * @param parent   父布局
     */
    private void selectSize(int index, boolean isEraser, LinearLayout parent) {
        if (isEraser) {
            eraserSizeIndex = index;
        } else {
            paintSizeIndex = index;
        }

        // The canvas takes the new size immediately, and the chosen index is kept per tool in the
        // fields above.
        graffitiView.setSize(ConvertUtils.dpToPx(STROKE_SIZES[index]));

        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each selector child is cast to a ViewGroup whose first child is the dot that shows
            // selected or unselected.
            ViewGroup viewGroup = (ViewGroup) parent.getChildAt(i);
            if (index == i) {
                viewGroup.getChildAt(0).setBackgroundResource(SELECTED_POINT_RES);
            } else {
                viewGroup.getChildAt(0).setBackgroundResource(UNSELECTED_POINT_RES);
            }
        }
    }

    /**
     * 橡皮擦选择
     */
    private void setEraserHighlight(boolean isSelected) {
        if (isSelected) {
            eraserButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f4f4f4_corner_6, null));
        } else {
            eraserButton.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }
    }

    /**
     * 画笔选择
     */
    private void setPaintHighlight(boolean isSelected) {
        if (isSelected) {
            paintButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f4f4f4_corner_6, null));
        } else {
            paintButton.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off, so leaving goes through the back key or the title buttons, which
        // confirm when there is content.
        return false;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                confirmExit();
                break;
            case R.id.title_right:
                // Save does nothing until something other than eraser strokes exists.
                if (graffitiView.hasNonEraserActions()) {
                    saveAndReturn();
                }
                break;
            case R.id.btn_undo:
                graffitiView.undo();
                // After undo, the buttons follow the view's state: undo stays lit while actions
                // remain, and redo lights while something can be redone.
                setUndoState(graffitiView.hasActions());
                setRedoState(graffitiView.canRedo());
                break;
            case R.id.btn_redo:
                graffitiView.redo();
                setUndoState(graffitiView.hasActions());
                setRedoState(graffitiView.canRedo());
                break;
            case R.id.btn_paint:
                setPaintHighlight(true);
                setEraserHighlight(false);
                graffitiView.setEraser(false);
                // Switching to the pen restores its remembered size, e.g. index 0 gives 4 dp, and
                // shows the pen's size selector instead of the eraser's.
                graffitiView.setSize(ConvertUtils.dpToPx(STROKE_SIZES[paintSizeIndex]));
                eraserSelectLayout.setVisibility(View.GONE);
                paintSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_eraser:
                setPaintHighlight(false);
                setEraserHighlight(true);
                graffitiView.setEraser(true);
                graffitiView.setSize(ConvertUtils.dpToPx(STROKE_SIZES[eraserSizeIndex]));
                paintSelectLayout.setVisibility(View.GONE);
                eraserSelectLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRedoStateChanged(boolean isEnable) {
        setRedoState(isEnable);
    }

    private void setRedoState(boolean isEnable) {
        if (isEnable) {
            redoButton.setImageResource(R.mipmap.tool_img_forward_highlight);
        } else {
            redoButton.setImageResource(R.mipmap.tool_img_forward);
        }
    }

    private void setUndoState(boolean isEnable) {
        if (isEnable) {
            undoButton.setImageResource(R.mipmap.tool_img_revoke_highlight);
        } else {
            undoButton.setImageResource(R.mipmap.tool_img_revoke);
        }
    }

    /**
     * 保存并比返回
     */
    private void saveAndReturn() {
        // The drawn bitmap is saved as a PNG, and the caller gets its file path as the pic extra
        // with RESULT_OK.
        String saveBitmapPath = ImageUtils.saveBitmap(graffitiView.getBitmap(), Bitmap.CompressFormat.PNG);

        Intent intent = new Intent();
        intent.putExtra("pic", saveBitmapPath);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * 确认退出涂鸦界面
     */
    private void confirmExit() {
        // With no non-eraser strokes there is nothing to lose, so the screen closes without
        // asking.
        if (!graffitiView.hasNonEraserActions()) {
            finish();
            return;
        }
        new CommonAlertDialog.Builder(this)
            .setMessage(R.string.note_exit_the_graffiti)
            .setNegativeButtonRes(R.string.cancel)
            .setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
    }
}
