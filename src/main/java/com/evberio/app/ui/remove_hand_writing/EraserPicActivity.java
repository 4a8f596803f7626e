/*
 * Loads the image at the passed path into a doodle view set up for white hand-drawn brush strokes,
 * and returns the saved path of the edited image as a result. Five pen size buttons set the stroke
 * width, and clear and undo act on the doodle view. The right title button writes the bitmap
 * through ImageUtils and finishes with RESULT_OK and the path under "path", which
 * EditRemoveHandWritingActivity reads for request 704.
 */
package com.evberio.app.ui.remove_hand_writing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.core.util.ImageUtils;
import com.core.util.SizeUtils;
import com.brarevio.DoodleColor;
import com.brarevio.DoodleOnTouchGestureListener;
import com.brarevio.DoodlePen;
import com.brarevio.DoodleShape;
import com.brarevio.DoodleTouchDetector;
import com.brarevio.DoodleView;
import com.brarevio.IDoodleListener;
import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleSelectableItem;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityEraserPicBinding;

/**
 * 涂写涂鸦页
 */
@Route(path = "/app/eraser_pic")
public class EraserPicActivity extends CoreActivity implements View.OnClickListener {


    /**
     * 档位1-5涂鸦笔宽度
     */
    private static final int[] PEN_SIZES = {4, 8, 14, 20, 24};

    /**
     * 默认涂写点的大小
     */
    public static final int DEFAULT_SIZE = 14;

    private ActivityEraserPicBinding binding;

    /**
     * 涂鸦组件
     */
    private DoodleView doodleView;

    /**
     * 触摸事件处理监听
     */
    private DoodleOnTouchGestureListener touchListener;

    /**
     * 当前涂鸦笔宽度（单位：px）
     */
    private int penSize = SizeUtils.toPx(DEFAULT_SIZE);


    @Override
    protected void initData(Bundle savedInstanceState) {
        initDoodleView();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(this,
                binding.titleBar.getLeftView(),
                binding.titleBar.getRightView(),
                binding.paintSize0Layout,
                binding.paintSize1Layout,
                binding.paintSize2Layout,
                binding.paintSize3Layout,
                binding.paintSize4Layout,
                binding.reductionIcon,
                binding.withdrawnIcon);
    }

    @Override
    protected View getCustomContentView() {
        binding = ActivityEraserPicBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The bitmap is decoded from the path extra. touchListener is assigned after the DoodleView is
     * built, and onDoodleReady reads it, so that callback relies on arriving after this method has
     * assigned it.
     */
    private void initDoodleView() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        doodleView = new DoodleView(this, bitmap, true, false, new IDoodleListener() {
            @Override
            public void onDoodleSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
            }

            @Override
            public void onDoodleReady(IDoodle doodle) {
                // The pen starts at penSize, which is 14 converted by SizeUtils.toPx, the same as
                // the third level of PEN_SIZES. Strokes are white hand-written brush lines, and
                // the gesture listener is allowed to scale.
                doodleView.setSize(penSize);
                doodleView.setPen(DoodlePen.BRUSH);
                doodleView.setShape(DoodleShape.HAND_WRITE);
                doodleView.setColor(new DoodleColor(Color.WHITE));
                doodleView.setEditMode(false);
                touchListener.setSupportScale(true);
            }

            @Override
            public void onStateChanged(boolean canUndo, boolean canRedo) {
            }
        }, null);

        // 创建默认的触摸事件监听处理者
        touchListener = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {

            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {

            }
        });

        // The progress indicator is dismissed as soon as the view is set up, before the view is
        // added to the layout.
        dismissProgress();

        // The detector feeds touch events to touchListener, whose selection callbacks do nothing.
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), touchListener);
        doodleView.setDefaultTouchDetector(detector);

        binding.doodleContainer.addView(doodleView);
    }

    @Override
    public void onClick(View v) {
        // Back finishes with no result set, so the editing page's RESULT_OK branch does not run
        // and the picture path is left unchanged.
        if (v.getId() == R.id.title_left) {
            // 返回编辑页
            finish();
        } else if (v.getId() == R.id.title_right) {
            // 保存图片
            String path = ImageUtils.saveBitmap(doodleView.getDoodleBitmap());
            // The saved file's path is returned under "path", the key the editing page reads for
            // request 704.
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.fl_paint_size_0) {
            // 涂鸦笔粗细档位1
            selectPenSize(0);
        } else if (v.getId() == R.id.fl_paint_size_1) {
            // 涂鸦笔粗细档位2
            selectPenSize(1);
        } else if (v.getId() == R.id.fl_paint_size_2) {
            // 涂鸦笔粗细档位3
            selectPenSize(2);
        } else if (v.getId() == R.id.fl_paint_size_3) {
            // 涂鸦笔粗细档位4
            selectPenSize(3);
        } else if (v.getId() == R.id.fl_paint_size_4) {
            // 涂鸦笔粗细档位5
            selectPenSize(4);
        } else if (v.getId() == R.id.iv_reduction) {
            // 清空所有涂鸦
            doodleView.clear();
        } else if (v.getId() == R.id.iv_withdrawn) {
            // 撤销
            doodleView.undo();

        }
    }

    /**
     * sizeIndex must be 0 to 4, the range of PEN_SIZES. The chosen level is converted to pixels
     * and applied, and only its indicator dot gets the highlighted drawable. Example: index 3
     * picks 20, applies SizeUtils.toPx(20) and highlights paintSize3View.
     */
    private void selectPenSize(int sizeIndex) {
        // 转成px存储
        penSize = SizeUtils.toPx(PEN_SIZES[sizeIndex]);
        // 设置涂鸦笔
        doodleView.setSize(penSize);
        // 显示不同档位粗细大小
        binding.paintSize0View.setBackground(getResources().getDrawable(sizeIndex == 0 ? R.drawable.point_purple : R.drawable.point_e6e6e6));
        binding.paintSize1View.setBackground(getResources().getDrawable(sizeIndex == 1 ? R.drawable.point_purple : R.drawable.point_e6e6e6));
        binding.paintSize2View.setBackground(getResources().getDrawable(sizeIndex == 2 ? R.drawable.point_purple : R.drawable.point_e6e6e6));
        binding.paintSize3View.setBackground(getResources().getDrawable(sizeIndex == 3 ? R.drawable.point_purple : R.drawable.point_e6e6e6));
        binding.paintSize4View.setBackground(getResources().getDrawable(sizeIndex == 4 ? R.drawable.point_purple : R.drawable.point_e6e6e6));
    }

}
