/*
 * A FrameLayout that keeps an ordered list of stickers, paints them over its children, and lets
 * the user select, drag, pinch-zoom, rotate and press corner icons on the current one. Touch goes
 * from onInterceptTouchEvent, which claims a gesture when the down point hits an icon or sticker,
 * into onTouchEvent, which keeps actionMode and routes to handleActionDown, handleMove and
 * handleActionUp. These share downX, downY, startMatrix, pivotPoint and the reference distance and
 * angle recorded at down. The alignment-based add methods post placement until layout, because
 * placement reads the view size. After draws and at the end of a touch, updateMinHeight raises the
 * minimum height to fit the lowest sticker.
 */
package com.evlalor;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.core.constants.CoreConstants;
import com.core.util.ColorUtils;
import com.core.util.LogUtils;
import com.core.util.ObjectUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.fendarel.Router;
import com.evlalor.label.LabelSticker;
import com.evlalor.label.LabelTextSticker;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This is custom layout that supports operations on stickers.
 */
public class StickerView extends FrameLayout {
    /**
     * Public copies of the drag and zoom mode numbers. ActionMode.ACTION_DRAG_MODE and
     * ACTION_ZOOM_MODE are defined from these, so changing them changes the modes that handleMove
     * switches on.
     */
    public final static int ACTION_DRAG = 1;
    public final static int ACTION_ZOOM = 2;
    /**
     * 默认间距 200
     */
    private static final int STICKER_SPACING_DP = 200;
    private static final String TAG = "StickerView";
    /**
     * Draw order is list order, so the last sticker is painted on top. findTouchedSticker walks
     * the list backwards so it hits that same topmost sticker first, and bring-to-front moves a
     * touched sticker to the end. getStickers hands out this live list.
     */
    protected final List<Sticker> stickers = new ArrayList<>();
    /**
     * 是否将当前贴纸置于最前
     */
    private final boolean bringToFront;
    /**
     * 是否显示删除 旋转 翻转 图标
     */
    private final boolean showIcons;
    /**
     * Icons for sticker types other than 2 and 5, chosen by getIcons: delete at gravity 0, flip at
     * 1, filter at 2 and zoom at 3. drawStickers maps gravities 0 to 3 onto mapped corners 0 to 3.
     */
    private final List<BitmapStickerIcon> defaultIcons = new ArrayList<>(4);
    /**
     * Icons for type 5 stickers: delete at gravity 0, download at 1 and zoom at 3, so corner 2
     * stays empty.
     */
    private final List<BitmapStickerIcon> secondaryIcons = new ArrayList<>(4);
    /**
     * Icons for type 2 stickers: only delete at gravity 0 and zoom at 3.
     */
    private final List<BitmapStickerIcon> compactIcons = new ArrayList<>(4);
    /**
     * Stroke of 1 dp in pixels for the selection border. Its dash pattern is fixed at construction
     * from the subject attribute, and setSubject later changes only its color.
     */
    private final Paint borderPaint = new Paint();
    /**
     * Paint handed to each icon's drawIcon call; the constructor sets its color to transparent.
     */
    private final Paint iconPaint = new Paint();
    private final RectF viewRect = new RectF();
    /**
     * Reused by fitStickerToView so that no Matrix is allocated per call.
     */
    private final Matrix fitMatrix = new Matrix();
    /**
     * Snapshot of the current sticker's matrix, taken at finger down. Each move rebuilds the
     * transform from it, so deltas and ratios are measured against the gesture start rather than
     * compounding across events.
     */
    private final Matrix startMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt from startMatrix on each move before it is handed to the sticker.
     */
    private final Matrix transformMatrix = new Matrix();
    /**
     * Eight floats holding the four mapped corners as x,y pairs, refilled on every draw for the
     * current sticker only.
     */
    private final float[] boundsPoints = new float[8];
    /**
     * Scratch for the unmapped bound points in mapStickerPoints, shared by every call.
     */
    private final float[] stickerPoints = new float[8];
    /**
     * scratchPoint, scratchPoint2 and touchPoint are shared scratch buffers. touchPoint serves
     * both hit tests and center mapping, so its contents only mean something right after the call
     * that filled them.
     */
    private final float[] scratchPoint = new float[2];
    private final PointF scratchPoint2 = new PointF();
    private final float[] touchPoint = new float[2];
    /**
     * Tap slop in pixels: an up in drag mode that lies less than 8 px from the down point on both
     * axes counts as a click. Down at (100,100) and up at (105,94) is a click; up at (108,100) is
     * a drag.
     */
    private final int minPadding = 8;
    /**
     * 是否显示边框
     */
    private boolean showBorder;
    /**
     * 是否允许旋转
     */
    private boolean rotatable = true;
    /**
     * 是否允许缩放
     */
    private boolean zoomable = true;
    /**
     * Set from the isSubject attribute or from setSubject. At construction it makes the border
     * dashed, 8 px on and 8 px off.
     */
    private boolean subject = false;
    /**
     * Reference pointer distance for scaling. At first-finger down it is the pivot-to-finger
     * distance; at second-finger down it is the distance between the two fingers. Moves divide the
     * new distance by it.
     */
    private float initialPointerDistance = 0f;
    /**
     * Reference angle in degrees, recorded alongside initialPointerDistance; moves rotate by the
     * difference from it.
     */
    private float initialPointerAngle = 0f;
    /**
     * Holds one of the ActionMode values. It is set on down and pointer down, read by handleMove
     * and handleActionUp, and reset to none on up and pointer up.
     */
    private int actionMode = ActionMode.ACTION_NONE;
    /**
     * The sticker that receives drags, zooms and icon actions and shows the border and icons. It
     * is changed through setCurrentSticker, except in the tap toggle, which clears it directly.
     */
    protected Sticker currentSticker;
    private OnStickerOperationListener onStickerOperationListener;
    /**
     * The icon hit at finger down; while actionMode is ACTION_ICON it receives the move and up
     * events of that gesture.
     */
    private BitmapStickerIcon activeIcon;
    /**
     * Position of the first finger at down. findTouchedIcon and findTouchedSticker read these
     * fields instead of the event, so they must be written before either search runs.
     */
    private float downX;
    private float downY;
    /**
     * Shared pivot for scaling and rotation. getMidPoint, getCurrentStickerCenter and flipSticker
     * all overwrite this one instance and return it, so any saved reference sees the latest write.
     */
    private PointF pivotPoint = new PointF();
    /**
     * Whether the down hit the sticker that was already current; handleActionUp uses it to tell a
     * repeat tap from a tap on a new sticker.
     */
    private boolean touchedCurrentSticker = false;
    /**
     * Toggled by repeat taps: the first repeat tap selects the sticker, and the next one deselects
     * it and clears currentSticker.
     */
    private boolean currentStickerSelected = false;
    /**
     * When true, both touch handlers fall back to FrameLayout behavior and drawStickers skips the
     * border and icons.
     */
    private boolean locked;
    /**
     * When true, each drag step clamps the sticker's center into the view.
     */
    private boolean constrained;
    /**
     * List index recorded at down by the hit test or by bring-to-front; dragging moves the sticker
     * only while it still sits at this index.
     */
    private int currentStickerIndex;
    /**
     * Pointer distance seen on the first label scaling step of a gesture. It is reset to 0 at each
     * down, so label ratios start at 1.
     */
    private float baseLabelDistance;
    /**
     * Font size captured by updateLabelTextIndex; scaleLabelText multiplies it by the distance
     * ratio.
     */
    private int labelTextIndex;
    /**
     * The last ratio that produced an accepted font size; scaleLabelText skips any ratio equal to
     * it.
     */
    private float labelScale;
    /**
     * Extra space added below the lowest sticker when updateMinHeight grows the view.
     */
    private int paddingBottom;
    /**
     * Floor for the minimum height. A value of 0 is replaced by the screen height when the view
     * has no stickers.
     */
    private int minHeight;
    /**
     * Guard for updateMinHeight. It is set during a touch and after a height is applied, and
     * cleared on up and by both add paths, so draws do not change the height mid-gesture.
     */
    private boolean minHeightApplied;
    /**
     * The handler that the download icon forwards to. It may be set after construction because the
     * icon reads this field on each event.
     */
    private DownloadEvent downloadEvent;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, configures the paints and builds all three icon sets. The icons
     * need getContext, so they are built after super.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts as null so the finally block can skip recycle if obtainStyledAttributes throws.
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.StickerView);

            showIcons = a.getBoolean(R.styleable.StickerView_showIcons, false);
            showBorder = a.getBoolean(R.styleable.StickerView_showBorder, false);
            bringToFront = a.getBoolean(R.styleable.StickerView_bringToFrontCurrentSticker, false);
            subject = a.getBoolean(R.styleable.StickerView_isSubject, false);

            borderPaint.setAntiAlias(true);
            // The border color comes from the attribute, with a color resource as fallback; the
            // width is 1 dp converted to pixels.
            borderPaint.setColor(a.getColor(R.styleable.StickerView_borderColor, getResources().getColor(R.color.color_f84646)));
            borderPaint.setStrokeWidth(SizeUtils.dp2px(1f));
            if (subject) {
                // Dashes are 8 px drawn and 8 px gap, starting at phase 0; they apply only when
                // the subject attribute is true.
                borderPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0f));
            }

            iconPaint.setAntiAlias(true);
            iconPaint.setColor(Color.TRANSPARENT);

            // Each set is built once; getIcons picks among them by sticker type at draw and touch
            // time.
            initDefaultIcons();
            initDownloadIcons();
            initCompactIcons();
        } finally {
            // The TypedArray is recycled once it has been read; the finally block does this even
            // if a lookup throws.
            if (a != null) a.recycle();
        }
    }

    /**
     * Notifies onStickerDeselected only when clearing, and does so even if nothing was current.
     * Selection is reported separately, by handleActionUp.
     */
    private void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
        if (onStickerOperationListener != null && sticker == null) {
            onStickerOperationListener.onStickerDeselected();
        }
    }

    /**
     * Scales a LabelTextSticker by font size instead of by matrix. The first distance seen since
     * down becomes the base, so the ratio starts at 1. With labelTextIndex 20, base 100 and
     * distance 150, the ratio is 1.5 and the font becomes 30. If the sticker reports that size as
     * too small or too large, nothing changes and labelScale keeps its old value. Other sticker
     * types are ignored.
     */
    private void scaleLabelText(float textScale) {
        if (baseLabelDistance == 0) {
            baseLabelDistance = textScale;
        }
        textScale = textScale / baseLabelDistance;
        if (currentSticker instanceof LabelTextSticker && labelScale != textScale) {
            LabelTextSticker labelTextSticker = (LabelTextSticker) currentSticker;
            int newFontSize = (int) (labelTextIndex * textScale);
            if (!labelTextSticker.isFontTooSmall(newFontSize) && !labelTextSticker.isFontTooLarge(newFontSize)) {
                labelScale = textScale;
                // Measures the mapped center before and after resizing and translates by the
                // difference, so the label grows around its center instead of its origin.
                PointF origin = labelTextSticker.getMappedCenterPoint();
                labelTextSticker.setFontSize(newFontSize);
                PointF newOrigin = labelTextSticker.getMappedCenterPoint();
                float xDiff = origin.x - newOrigin.x;
                float yDiff = origin.y - newOrigin.y;
                labelTextSticker.getMatrix().postTranslate(xDiff, yDiff);
                if (onStickerOperationListener != null) {
                    // Reported only when a new size was accepted.
                    onStickerOperationListener.onLabelTextScaled(newFontSize);
                }
            }
        }
    }

    /**
     * Builds the type 5 set. The download icon's handler forwards each event to the downloadEvent
     * field, so a null field makes the icon do nothing, and setDownloadEvent takes effect without
     * rebuilding the set.
     */
    private void initDownloadIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sticker_remove), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent()); // 设置删除

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon downloadIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sticker_download), 1);
        downloadIcon.setIconEvent(new DownloadEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                if (downloadEvent != null) {
                    downloadEvent.onActionDown(stickerView, event);
                }
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
                if (downloadEvent != null) {
                    downloadEvent.onActionMove(stickerView, event);
                }
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                if (downloadEvent != null) {
                    downloadEvent.onActionUp(stickerView, event);
                }
            }
        });

        // Clearing first keeps repeated calls from adding duplicate icons.
        secondaryIcons.clear();
        secondaryIcons.add(deleteIcon);
        secondaryIcons.add(zoomIcon);
        secondaryIcons.add(downloadIcon);
    }

    /**
     * Builds the type 2 set, which has only delete and zoom.
     */
    private void initCompactIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sticker_remove), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent()); // 设置删除

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), R.mipmap.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        compactIcons.clear();
        compactIcons.add(deleteIcon);
        compactIcons.add(zoomIcon);
    }

    /**
     * 水平或垂直反转当前贴纸。
     *
     * @param direction 反转方向标志位：1 为水平，2 为垂直，可组合
     */
    public void flipCurrentSticker(int direction) {
        // With no current sticker this does nothing, since flipSticker checks for null. Bit 1
        // flips horizontally and bit 2 vertically; 3 flips both.
        flipSticker(getCurrentSticker(), direction);
    }

    /**
     * 获取贴纸的四个角点坐标。
     *
     * @param sticker 要转换的贴纸；如果为 {@code null}，所有值将设为零
     * @param dst     用于存储转换后点的目标数组，长度必须为 {@code 8}
     */
    public void mapStickerPoints(@Nullable Sticker sticker, @NonNull float[] dst) {
        // With no sticker the destination is zero-filled, so callers get a degenerate box at the
        // origin rather than stale corners.
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }

        // 拷贝未变换的边界点
        sticker.getBoundPoints(stickerPoints);
        // 通过 Matrix 进行转换，得到旋转后的边界点
        sticker.mapPoints(dst, stickerPoints);
    }

    /**
     * 获取贴纸的四个角点坐标。
     */
    @NonNull
    public float[] getMappedPoints(@Nullable Sticker sticker) {
        // Allocates a fresh array per call, unlike mapStickerPoints, which drawStickers feeds with
        // the shared boundsPoints.
        float[] dst = new float[8];
        mapStickerPoints(sticker, dst);
        return dst;
    }

    /**
     * On down, claims the gesture from child views when the down point hits an icon of the current
     * sticker or any non-label sticker. The coordinates are stored first because both searches
     * read downX and downY, and findTouchedSticker also records currentStickerIndex here. All
     * other actions use FrameLayout's default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onInterceptTouchEvent(event);
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return findTouchedIcon() != null || findTouchedSticker() != null;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Records the view's bounds in its parent, but only when layout changed them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewRect.left = left;
            viewRect.top = top;
            viewRect.right = right;
            viewRect.bottom = bottom;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Dispatches on the masked action so that pointer-down and pointer-up of a second finger are
     * seen. Returning false on down when nothing was hit tells the framework that this view does
     * not want the rest of that gesture; every other case returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (locked) {
            return super.onTouchEvent(event);
        }
        // handle touch event
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a new label scaling base, and the height update in
                // dispatchDraw is held off until the finger lifts.
                baseLabelDistance = 0f;
                minHeightApplied = true;
                if (!handleActionDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            // A second finger records the distance, angle and midpoint between the first two
            // pointers. Zoom mode starts only if that finger lies on the current sticker and no
            // icon sits under the first finger's down point, since findTouchedIcon reads downX and
            // downY.
            case MotionEvent.ACTION_POINTER_DOWN:
                initialPointerDistance = getPointerDistance(event);
                initialPointerAngle = getPointerAngle(event);
                pivotPoint = getMidPoint(event);

                if (currentSticker != null) {
                    if (isPointInSticker(currentSticker, event.getX(1), event.getY(1)) &&
                        findTouchedIcon() == null) {
                        actionMode = ActionMode.ACTION_ZOOM_MODE;
                    }
                }
                break;
            // Lifting any one finger ends zoom mode; the remaining finger does not resume dragging
            // because the mode becomes none.
            case MotionEventCompat.ACTION_POINTER_UP:
                if (actionMode == ActionMode.ACTION_ZOOM_MODE) {
                    if (currentSticker != null && onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomFinished(currentSticker);
                    }
                }
                actionMode = ActionMode.ACTION_NONE;
                break;
            case MotionEvent.ACTION_UP:
                // Lowered before handleActionUp so that its updateMinHeight call can apply.
                minHeightApplied = false;
                handleActionUp(event);
                break;
        }

        return true;
    }

    /**
     * Clears the current sticker, which fires onStickerDeselected, and redraws without the border
     * and icons.
     */
    public void deselectSticker() {
        setCurrentSticker(null);
        invalidate();
    }

    /**
     * 初始化默认图标。
     */
    public void initDefaultIcons() {
        // 删除图标配置
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.mipmap.sticker_remove),
                0
        );
        // Builds the set used for every sticker type other than 2 and 5. The second constructor
        // argument is the icon gravity, which drawStickers maps to mapped corners 0 to 3. The
        // method is public and clears its list first, so it can be called again to rebuild the
        // set.
        deleteIcon.setIconEvent(new DeleteIconEvent()); // 设置删除事件

        // 翻转图标配置
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.mipmap.sticker_reversal),
                1
        );
        flipIcon.setIconEvent(new FlipHorizontallyEvent()); // 设置翻转事件

        // 过滤图标配置
        BitmapStickerIcon filterIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.mipmap.sticker_filter),
                2
        );
        // The filter icon acts only on up; its down and move handlers are empty.
        filterIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // handleActionUp calls onActionUp only while a sticker is current, so this read
                // returns a sticker there. The sticker's path, rotation, crop rectangle, position,
                // filter indices and id go to the filter route, which is started for a result with
                // the image-filter request code. The cast throws ClassCastException unless the
                // view's context is an Activity.
                Sticker sticker = stickerView.getCurrentSticker();
                Router.createPostcard("/puzzle/image_filter")
                        .withString("path", sticker.getPath()) // 图片路径
                        .withFloat("rotation", sticker.getRotation()) // 旋转角度
                        .withFloatArray("cropRect", sticker.getCropRect()) // 裁剪区域
                        .withInt("position", sticker.getPosition()) // 位置
                        .withInt("filterImagePosition", sticker.getFilterImagePosition()) // 滤镜图片位置
                        .withInt("filterTextPosition", sticker.getFilterTextPosition()) // 滤镜文本位置
                        .withString("stickerId", sticker.getStickerId()) // 贴纸ID
                        .navigation((Activity) StickerView.this.getContext(), CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEFILTER);
            }
        });

        // 缩放图标配置
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.mipmap.sticker_zoom),
                3
        );
        zoomIcon.setIconEvent(new ZoomIconEvent()); // 设置缩放事件

        // 清空并加入图标集合
        defaultIcons.clear();
        defaultIcons.add(deleteIcon);
        defaultIcons.add(flipIcon);
        defaultIcons.add(filterIcon);
        defaultIcons.add(zoomIcon);
    }

    /**
     * 将图标放入合适位置，并应用变换。
     *
     * @param icon     要定位的贴纸图标
     * @param x        图标的 X 坐标
     * @param y        图标的 Y 坐标
     * @param rotation 图标的旋转角度
     */
    protected void positionIcon(@NonNull BitmapStickerIcon icon, float x, float y, float rotation) {
        // Stores the target point as the icon's center, which findTouchedIcon later tests against.
        // It then rebuilds the matrix: rotate about the icon's own center, then translate that
        // center onto (x, y). For a 40 px icon placed at (200, 300), it rotates about (20, 20) and
        // then shifts by (180, 280). Reversing the two steps would swing the icon around the wrong
        // point.
        icon.setX(x);
        icon.setY(y);
        icon.getMatrix().reset();

        // 设置旋转矩阵
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        // 平移到指定位置
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
    }

    /**
     * Read by the download icon on each event, so it can change at any time.
     */
    public void setDownloadEvent(DownloadEvent downloadEvent) {
        this.downloadEvent = downloadEvent;
    }

    /**
     * Takes effect on the next updateMinHeight run that the guard does not block.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Gates rotation in both the two-finger path and scaleAndRotateSticker.
     */
    public void setRotate(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Changes only the border color; the dash pattern chosen at construction stays.
     */
    public void setSubject(boolean subject) {
        this.subject = subject;
        borderPaint.setColor(ColorUtils.getColor(subject ? R.color.colorPrimary : R.color.line_color));
    }

    /**
     * Gates only two-finger zoom in handleMove; when false, the whole transform is dropped,
     * rotation included. scaleAndRotateSticker does not read it.
     */
    public void setZoom(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean isConstrained() {
        return constrained;
    }

    /**
     * 判断触摸点是否落在贴纸上。
     *
     * @param sticker 要检测的贴纸
     * @param x       触摸点 X 坐标
     * @param y       触摸点 Y 坐标
     * @return 如果贴纸被触摸则返回 {@code true}，否则返回 {@code false}
     */
    protected boolean isPointInSticker(@NonNull Sticker sticker, float x, float y) {
        // Writes into the shared touchPoint and lets the sticker test the point, so no array is
        // allocated per hit test.
        float[] point = touchPoint;
        point[0] = x;
        point[1] = y;
        return sticker.contains(point);
    }

    /**
     * 判断指定贴纸是否为标签贴纸。
     *
     * @param sticker 要检测的贴纸
     * @return 如果是标签贴纸则返回 {@code true}，否则返回 {@code false}
     */
    protected boolean isLabelSticker(Sticker sticker) {
        // findTouchedSticker uses this to skip LabelSticker instances, so touching one selects the
        // next sticker found beneath it, if any.
        return sticker instanceof LabelSticker;
    }

    /**
     * 约束贴纸，使其中心点不会超出当前视图的边界区域。
     *
     * @param sticker 要约束的贴纸对象，必须为非空。
     */
    protected void constrainStickerToBounds(@NonNull Sticker sticker) {
        // 获取当前视图的宽度和高度
        final int width = getWidth();
        // Only the mapped center is clamped into the range 0 to width by 0 to height, so up to
        // half the sticker may still hang outside. With width 1080 and center x 1200, offsetX is
        // -120 and the center lands on the right edge; a center already inside yields zero
        // offsets.
        final int height = getHeight();

        // 获取贴纸的中心点坐标
        sticker.getMappedCenterPoint(scratchPoint2, scratchPoint, touchPoint);

        // 初始化偏移量
        float offsetX = 0f;
        float offsetY = 0f;

        // 检查并调整水平方向的偏移量
        if (scratchPoint2.x > width) {
            offsetX = width - scratchPoint2.x;
        } else if (scratchPoint2.x < 0) {
            offsetX = -scratchPoint2.x;
        }

        // 检查并调整垂直方向的偏移量
        if (scratchPoint2.y > height) {
            offsetY = height - scratchPoint2.y;
        } else if (scratchPoint2.y < 0) {
            offsetY = -scratchPoint2.y;
        }

        // 应用偏移量到贴纸的变换矩阵
        sticker.getMatrix().postTranslate(offsetX, offsetY);
    }

    /**
     * 锁定视图，禁用所有贴纸交互。
     *
     * @param locked 是否锁定视图。若为 {@code true}，则视图上的所有贴纸将无法进行交互；
     *               若为 {@code false}，则启用贴纸交互功能。
     * @return 返回当前 StickerView 实例，以支持链式调用。
     */
    @NonNull
    public StickerView setLocked(boolean locked) {
        // Invalidates so the border and icons disappear or return at once, since drawStickers
        // checks locked.
        this.locked = locked;
        invalidate();
        return this;
    }

    /**
     * 判断当前视图是否处于锁定状态。
     *
     * @return 返回视图的锁定状态：{@code true} 表示锁定，{@code false} 表示未锁定
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 判断当前视图中是否有贴纸。
     *
     * @return 如果视图为空（没有贴纸），返回 {@code true}；否则返回 {@code false}。
     */
    public boolean isEmpty() {
        return getStickerCount() == 0;
    }

    /**
     * 判断是否允许旋转贴纸。
     *
     * @return 是否允许旋转。
     */
    public boolean isRotatable() {
        return rotatable;
    }


    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isSubject() {
        return subject;
    }

    /**
     * 判断是否允许缩放贴纸。
     *
     * @return 是否允许缩放。
     */
    public boolean isZoomable() {
        return zoomable;
    }

    /**
     * Captures the current label's font size as the base for scaleLabelText, so it should be
     * refreshed before a label pinch begins. For other sticker types the old value stays.
     */
    public void updateLabelTextIndex(@NonNull MotionEvent event) {
        if (currentSticker instanceof LabelTextSticker) {
            LabelTextSticker labelTextSticker = (LabelTextSticker) currentSticker;
            labelTextIndex = labelTextSticker.getFontSize();
        }
    }

    /**
     * 处理按下事件，记录初始触摸信息并查找被触摸的图标或贴纸。
     *
     * @param event 按下事件。
     * @return 如果触摸到图标或当前有选中的贴纸则返回 {@code true}。
     */
    protected boolean handleActionDown(@NonNull MotionEvent event) {
        // Starts in drag mode and records the down point. The pivot is taken before the touched
        // sticker is chosen, so it is the center of whichever sticker was current at down, or
        // (0,0) when none was. The distance and angle from that pivot to the finger become the
        // references that scaleAndRotateSticker measures against. Icons take priority over
        // stickers, and because getIcons depends on the current sticker, only its icons can be
        // hit.
        actionMode = ActionMode.ACTION_DRAG_MODE;

        downX = event.getX();
        downY = event.getY();

        // 计算当前贴纸中心与触摸点之间的距离
        PointF sc = getCurrentStickerCenter();
        // sc is pivotPoint itself, so this assignment only keeps the reference.
        pivotPoint = sc;
        float x = sc.x;
        float y = sc.y;

        initialPointerDistance = distance(x, y, downX, downY);
        initialPointerAngle = getAngle(pivotPoint.x, pivotPoint.y, downX, downY);

        // 检测是否点击了图标（如旋转、缩放或删除）
        activeIcon = findTouchedIcon();
        // An icon hit leaves currentSticker unchanged and hands the down to the icon.
        if (activeIcon != null) {
            actionMode = ActionMode.ACTION_ICON;
            activeIcon.onActionDown(this, event);
        } else {
            // 如果未点击图标，尝试选择一个贴纸
            Sticker touchedSticker = findTouchedSticker();
            // Compared before setCurrentSticker replaces the field. A miss sets the field to null
            // and so fires onStickerDeselected.
            touchedCurrentSticker = touchedSticker == currentSticker;
            setCurrentSticker(touchedSticker);
        }

        // 如果当前贴纸存在，更新其状态
        if (currentSticker != null) {
            // 拷贝当前贴纸的变换矩阵
            startMatrix.set(currentSticker.getMatrix());

            // 如果启用将贴纸置于最前的功能，则将当前贴纸移到贴纸列表的末尾
            if (bringToFront) {
                // The matrix snapshot just taken is what moves rebuild from. Removing and
                // re-adding the sticker moves it to the end so it draws on top, and the recorded
                // index follows it so isCurrentStickerTop stays true during the drag.
                stickers.remove(currentSticker);
                stickers.add(currentSticker);
                currentStickerIndex = stickers.size() - 1;
            }
            // 触发贴纸被触摸事件回调
            if (onStickerOperationListener != null) {
                // Fires on every down that leaves a sticker current, including icon hits.
                onStickerOperationListener.onStickerTouched(currentSticker);
            }
        }

        // 无论操作是否有效，最后总是触发视图重绘
        invalidate();

        // 如果点击了图标或选中了贴纸，返回 true；否则返回 false
        return activeIcon != null || currentSticker != null;
    }

    /**
     * 处理触摸事件的释放操作，包括图标操作、点击选中和最小高度调整。
     *
     * @param event 抬起事件
     */
    protected void handleActionUp(@NonNull MotionEvent event) {
        // Finishes a gesture in three steps: it hands the up to an active icon, resolves a tap,
        // then reports the end of the touch.
        SystemClock.uptimeMillis();

        // 如果当前操作是图标操作，触发图标的处理操作
        if (actionMode == ActionMode.ACTION_ICON && activeIcon != null && currentSticker != null) {
            // Icon actions fire on up only while a sticker is still current.
            activeIcon.onActionUp(this, event);
        }
        // 处理贴纸的点击事件（仅在点击且位置未变化）
        if (actionMode == ActionMode.ACTION_DRAG_MODE && Math.abs(event.getX() - downX) < minPadding && Math.abs(event.getY() - downY) < minPadding) {
            // Reached only for a tap: drag mode, with the up less than minPadding px from down on
            // both axes.
            if (currentSticker != null) {

                actionMode = ActionMode.ACTION_CLICK;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerClicked(currentSticker);
                }

                // Tap toggle: tapping a sticker that was not current makes it current but leaves
                // it unselected; tapping it again selects it and fires onStickerSelected; a third
                // tap clears it and fires onStickerDeselected. So selecting a new sticker takes
                // two taps.
                if (touchedCurrentSticker) {
                    if (!currentStickerSelected) {
                        currentStickerSelected = true;
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerSelected(currentSticker);
                        }
                    } else {
                        currentStickerSelected = false;
                        // Clears the field directly and fires onStickerDeselected itself, so the
                        // listener hears it once rather than a second time through
                        // setCurrentSticker.
                        currentSticker = null;
                        invalidate();
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerDeselected();
                        }
                    }
                } else {
                    currentStickerSelected = false;
                }
            }
        }

        // 如果有贴纸，结束操作并处理状态
        if (currentSticker != null && onStickerOperationListener != null) {
            // Runs only when a listener is set. minHeightApplied was lowered in onTouchEvent just
            // before this method, so the height can grow here. onStickerDragEnded fires on every
            // up that has a current sticker, taps included.
            updateMinHeight();
            onStickerOperationListener.onStickerDragEnded(currentSticker);
        }

        // 重置动作模式为无操作
        actionMode = ActionMode.ACTION_NONE;
    }

    /**
     * 移除指定的贴纸。
     *
     * @param sticker 要移除的贴纸，可以为 {@code null}。
     * @return 是否成功移除贴纸。如果贴纸存在且已移除，返回 {@code true}；否则返回 {@code false}。
     */
    public boolean removeSticker(@Nullable Sticker sticker) {
        // Null or foreign stickers are logged and return false. The listener hears
        // onStickerRemoved before the current selection is cleared, and unlike removeAllStickers,
        // this makes no release call.
        if (stickers.contains(sticker)) {
            stickers.remove(sticker);
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerRemoved(sticker);
            }

            if (currentSticker == sticker) {
                setCurrentSticker(null);
            }
            invalidate();
            return true;
        } else {
            LogUtils.debug(TAG, "remove: the sticker is not in this StickerView");
            return false;
        }
    }

    /**
     * 移除所有贴纸。
     */
    public void removeAllStickers() {
        // Clears the list without onStickerRemoved callbacks. Only the current sticker is
        // released; it is then cleared, which fires onStickerDeselected.
        stickers.clear();
        if (currentSticker != null) {
            currentSticker.release();
            setCurrentSticker(null);
        }
        invalidate();
    }

    /**
     * 移除当前贴纸。
     */
    public boolean removeCurrentSticker() {
        return removeSticker(currentSticker);
    }

    /**
     * 替换当前贴纸。
     *
     * @param sticker 要替换的新贴纸。
     */
    public boolean replaceCurrentSticker(@Nullable Sticker sticker) {
        // Keeps the outgoing sticker's matrix and flip state.
        return replaceCurrentStickerWith(sticker, true);
    }

    /**
     * 替换当前贴纸。
     *
     * @param newSticker  新的贴纸对象。
     * @param keepSticker 是否保留原贴纸的变换状态（矩阵和翻转状态）。
     * @return 如果替换成功返回 {@code true}，否则返回 {@code false}。
     */
    public boolean replaceCurrentStickerWith(@Nullable Sticker newSticker, boolean keepSticker) {
        // Needs both a current sticker and a new one; otherwise nothing changes and the method
        // returns false.
        if (currentSticker != null && newSticker != null) {
            final float width = getWidth();
            final float height = getHeight();

            if (keepSticker) {
                newSticker.setMatrix(currentSticker.getMatrix());
                newSticker.setFlippedVertically(currentSticker.isFlippedVertically());
                newSticker.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
            } else {
                // Without keeping, the outgoing sticker's matrix is reset, and its size and
                // drawable size drive the new sticker's placement: translate to center, then scale
                // about the view center by half the fit factor. In a 1080 by 1920 view with an
                // intrinsic width of 540, the factor is 2 and the applied scale is 1.
                currentSticker.getMatrix().reset();
                final float offsetX = (width - currentSticker.getWidth()) / 2f;
                final float offsetY = (height - currentSticker.getHeight()) / 2f;
                newSticker.getMatrix().postTranslate(offsetX, offsetY);

                final float scaleFactor = width < height ? width / currentSticker.getDrawable().getIntrinsicWidth()
                        : height / currentSticker.getDrawable().getIntrinsicHeight();
                newSticker.getMatrix().postScale(scaleFactor / 2f, scaleFactor / 2f, width / 2f, height / 2f);
            }

            // 替换贴纸并更新状态
            int index = stickers.indexOf(currentSticker);
            // Replacing at the same index keeps the stacking order.
            stickers.set(index, newSticker);
            setCurrentSticker(newSticker);
            invalidate();

            return true;
        }

        return false;
    }

    /**
     * 保存当前图像到指定文件。
     *
     * @param file 目标文件，不能为 {@code null}。
     */
    public void saveImage(@NonNull File file) {
        // captureBitmap clears the current sticker first, so the saved image has no border or
        // icons. IllegalArgumentException and IllegalStateException are swallowed, so a failed
        // save is silent; other throwables propagate.
        try {
            Bitmap bitmap = captureBitmap();
            StickerUtils.saveImageToFile(file, bitmap);
            StickerUtils.notifySystemGallery(getContext(), file);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }

    /**
     * 移动贴纸位置。
     *
     * @param oldIndex 当前贴纸的位置索引。
     * @param newIndex 要移动到的目标位置索引。
     */
    public void moveSticker(int oldIndex, int newIndex) {
        // Both indices are checked against the size before removal, then the sticker is
        // reinserted. With [A, B, C], moveSticker(0, 2) gives [B, C, A]; an out-of-range index
        // changes nothing.
        int siz = stickers.size();
        if (oldIndex > -1 && oldIndex < siz && newIndex > -1 && newIndex < siz) {
            Sticker sticker = stickers.get(oldIndex);
            stickers.remove(oldIndex);
            stickers.add(newIndex, sticker);
            invalidate();
        }
    }

    /**
     * 交换两个贴纸的位置。
     *
     * @param oldPos 第一个贴纸的位置索引。
     * @param newPos 第二个贴纸的位置索引。
     */
    public void swapStickers(int oldPos, int newPos) {
        // Out-of-range indices are ignored; a swap changes drawing and hit-test order only.
        int size = stickers.size();
        if (oldPos > -1 && oldPos < size && newPos > -1 && newPos < size) {
            Collections.swap(stickers, oldPos, newPos);
            invalidate();
        }
    }

    @NonNull
    public StickerView setConstrained(boolean constrained) {
        // postInvalidate allows calling this off the UI thread. The constraint applies only to
        // drag steps, not to zoom or placement.
        this.constrained = constrained;
        postInvalidate();
        return this;
    }

    /**
     * 添加贴纸。
     *
     * @param sticker 要添加的贴纸
     */
    @NonNull
    public StickerView addStickerDefault(@NonNull Sticker sticker) {
        // Gravity 1 sets none of the bits that positionSticker tests, so the sticker is centered
        // before scaling, then scaled to the full view width with no top offset.
        return addStickerWithAlignment(sticker, 1, STICKER_SCALE_TYPE.SCALE_FULL_WIDTH, 0);
    }

    /**
     * handleMove drags the current sticker only while this holds.
     */
    public boolean isCurrentStickerTop() {
        // Despite the name, this compares against the index recorded at touch down (the hit test,
        // or the end of the list when bring-to-front moved the sticker there).
        return currentStickerIndex == stickers.indexOf(getCurrentSticker());
    }

    /**
     * 按指定的缩放、位置和旋转角度添加贴纸。
     *
     * @param sticker  要添加的贴纸。
     * @param scale    缩放比例。
     * @param position 平移位置。
     * @param rotation 旋转角度。
     * @return 返回自身，以支持链式调用。
     */
    public StickerView addStickerWithTransform(Sticker sticker, float scale, PointF position, float rotation) {
        // The translation is set first and the scale is pre-multiplied, so scaling happens in
        // sticker space before the move. With scale 2 at (100, 50), local (0, 0) maps to (100, 50)
        // and local (10, 0) to (120, 50). Rotation is then applied about the point that
        // getCenterPoint reports. Unlike placeSticker, this neither waits for layout nor changes
        // the current sticker.
        sticker.getMatrix().setTranslate(position.x, position.y);
        sticker.getMatrix().preScale(scale, scale);
        PointF center = sticker.getCenterPoint();
        sticker.getMatrix().postRotate(rotation, center.x, center.y);
        minHeightApplied = false;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /**
     * 添加贴纸，并按已有贴纸数量向下错开放置。
     *
     * @param sticker   要添加的贴纸，必须为非空。
     * @param gravity   贴纸的对齐方式标志位。
     * @param scaleFlag 贴纸的缩放模式， {@link STICKER_SCALE_TYPE}。
     * @return 返回自身，以支持链式调用。
     */
    public StickerView addStickerStacked(@NonNull Sticker sticker, int gravity, int scaleFlag) {
        // The offset is 200 dp in pixels per existing sticker, counted at call time; with two
        // stickers it is 400 dp. placeSticker uses it as a top margin: always under SCALE_NONE and
        // the default, but under the half and margin widths only while the list is empty at
        // placement.
        int offset = getStickerCount() * SizeUtils.dp2px(STICKER_SPACING_DP);
        // Before layout the view has no size, so placement is posted to run after it.
        if (ViewCompat.isLaidOut(this)) {
            placeSticker(sticker, gravity, scaleFlag, offset);
            return this;
        }
        StickerView stickerView = this;
        post(() -> stickerView.placeSticker(sticker, gravity, scaleFlag, offset));
        return this;
    }

    /**
     * 添加贴纸并指定对齐方式和缩放模式。
     *
     * @param sticker     要添加的贴纸，必须为非空。
     * @param gravity     贴纸的对齐方式标志位。
     * @param scaleFlag   贴纸的缩放模式， {@link STICKER_SCALE_TYPE}。
     * @param paddingTop  首个贴纸顶部的偏移值。
     * @return 返回自身，以支持链式调用。
     */
    public StickerView addStickerWithAlignment(@NonNull Sticker sticker, int gravity, int scaleFlag, int paddingTop) {
        // paddingTop applies only to the first sticker, counted at call time.
        int width = getStickerCount() == 0 ? paddingTop : 0;

        // Placement reads getWidth and getHeight, so it runs at once only after layout; otherwise
        // it is posted to the message queue.
        if (ViewCompat.isLaidOut(this)) {
            placeSticker(sticker, gravity, scaleFlag, width);
            return this;
        }

        // 否则使用 post 方法延迟执行
        StickerView stickerView = this;
        post(() -> {
            stickerView.placeSticker(sticker, gravity, scaleFlag, width);
        });
        return stickerView;
    }

    /**
     * 缩放和居中贴纸。
     *
     * @param bitmapSticker 要缩放和居中的贴纸。
     */
    protected void fitStickerToView(@Nullable Sticker bitmapSticker) {
        // Centers the untransformed sticker, then scales it about the view center by half the
        // ratio of the view's smaller side to the sticker's matching side. In a 1000 by 1600 view
        // with a 500 px wide sticker, the ratio is 2 and the scale is 1, so the sticker spans half
        // the view width. A null sticker is logged and ignored.
        if (bitmapSticker == null) {
            LogUtils.error(TAG, "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
            return;
        }

        fitMatrix.reset();
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();
        final float stickerWidth = bitmapSticker.getWidth();
        final float stickerHeight = bitmapSticker.getHeight();

        // 居中贴纸
        float dx = (viewWidth - stickerWidth) / 2;
        float dy = (viewHeight - stickerHeight) / 2;
        fitMatrix.postTranslate(dx, dy);

        // 缩放贴纸
        final float scaleFactor = viewWidth < viewHeight ?
                viewWidth / stickerWidth :
                viewHeight / stickerHeight;
        fitMatrix.postScale(scaleFactor / 2f, scaleFactor / 2f, viewWidth / 2f, viewHeight / 2f);

        // 应用变换
        bitmapSticker.getMatrix().reset();
        // The sticker's matrix is reset and then set from fitMatrix, which replaces any earlier
        // transform.
        bitmapSticker.setMatrix(fitMatrix);
        invalidate();
    }

    /**
     * 按对齐标志位将贴纸平移到初始位置。
     *
     * @param sticker 要放置的贴纸。
     * @param gravity 对齐方式标志位。
     */
    protected void positionSticker(@NonNull Sticker sticker, int gravity) {
        // Translates the unscaled sticker according to gravity bits. Vertically, bit 2 keeps y at
        // 0. Otherwise, bit 0x10 places the first sticker 54 dp from the top and later ones 14 dp
        // below the lowest sticker bottom; bit 0x20 keeps y at 0; and with neither, the sticker is
        // centered in the free height. Horizontally, bit 4 takes a quarter of the free width, bit
        // 8 three quarters, and neither half: with a 1080 px view and a 480 px sticker, that gives
        // 150, 450 or 300.
        float width = getWidth();
        float height = getHeight();
        float offsetX = width - sticker.getWidth();
        float offsetY = height - sticker.getHeight();
        float y = 0f;
        if ((gravity & 2) <= 0) {
            if ((gravity & 0x10) > 0) {
                y = getStickerCount() == 0 ? SizeUtils.dp2px(54f) : getMaxStickerBottom() + SizeUtils.dp2px(14f);
            } else if ((gravity & 0x20) <= 0) {
                y = offsetY / 2f;
            }
        }
        float x = (gravity & 4) > 0 ? offsetX / 4f : (gravity & 8) > 0 ? offsetX * 0.75f : offsetX / 2f;
        sticker.getMatrix().postTranslate(x, y);
    }

    protected void placeSticker(@NonNull Sticker sticker, int gravity, int scaleFlag, int topMargin) {
        // A new sticker may raise the lowest bottom, so the height guard is lowered for the next
        // draw.
        minHeightApplied = false;
        positionSticker(sticker, gravity);
        // Scaling below is pivoted at (pv.x, stickerTop), half the sticker height above the center
        // that the sticker reports.
        PointF pv = sticker.getCenterPoint();
        // 计算贴纸顶部的实际位置
        float stickerTop = pv.y - (sticker.getHeight()) / 2;

        // 计算视图的宽高比
        float viewRatio = (float) getWidth() / getHeight();

        // 贴纸图片的宽高
        int bW = sticker.getDrawable().getIntrinsicWidth();
        // Intrinsic drawable sizes, not the sticker's current size, drive the fit ratios below.
        int bH = sticker.getDrawable().getIntrinsicHeight();

        // 根据 scaleFlag 进行缩放处理
        switch (scaleFlag) {
            // Full width: with view width 1080 and intrinsic width 540, the scale is 2.
            case STICKER_SCALE_TYPE.SCALE_FULL_WIDTH:
                // 按视图宽度计算缩放比例
                float fitWidth = (float) getWidth() / bW;
                sticker.getMatrix().postScale(fitWidth, fitWidth, pv.x, stickerTop);
                break;

            // Half width uses half the full-width ratio, which is 1 in the same example; the top
            // margin applies only while the list is still empty.
            case STICKER_SCALE_TYPE.SCALE_HALF_WIDTH:
                // 按视图宽度的一半计算缩放比例并偏移
                fitWidth = (float) getWidth() / (bW);
                sticker.getMatrix().postScale(fitWidth / 2f, fitWidth / 2f, pv.x, stickerTop);
                if (getStickerCount() == 0){
                    sticker.getMatrix().postTranslate(0, topMargin);
                }
                break;

            // Like full width, but leaves 96 dp of the view width unused.
            case STICKER_SCALE_TYPE.SCALE_MARGIN_WIDTH:
                // 按视图的自定义宽度（带 margin）计算缩放比例
                fitWidth = (float) (getWidth() - SizeUtils.dp2px(96f)) / (bW);
                sticker.getMatrix().postScale(fitWidth, fitWidth, pv.x, stickerTop);
                if (getStickerCount() == 0){
                    sticker.getMatrix().postTranslate(0, topMargin);
                }
                break;
            // All four fit values behave the same here.
            case STICKER_SCALE_TYPE.SCALE_FIT_30:
            case STICKER_SCALE_TYPE.SCALE_FIT_50:
            case STICKER_SCALE_TYPE.SCALE_FIT_40:
            case STICKER_SCALE_TYPE.SCALE_FIT_75:
                // Types 3 and 4 that are smaller than the view in both dimensions keep their size.
                // Others fit by width when their aspect ratio exceeds the view's, and by height
                // otherwise. A 1000 by 500 image in a 1080 by 1920 view has ratio 2 against
                // 0.5625, so it scales by 1.08.
                if ((sticker.getType() == 4 || sticker.getType() == 3)
                        && bW < getWidth()
                        && bH < getHeight()) {
                    // 小于视图的此类贴纸保持原尺寸
                } else if ((float) bW / bH > viewRatio) {
                    // 图片的宽高比大于视图的宽高比时，按宽度缩放
                    fitWidth = (float) getWidth() / bW;
                    sticker.getMatrix().postScale(fitWidth, fitWidth, pv.x, stickerTop);
                } else {
                    fitWidth = (float) getHeight() / bH;
                    sticker.getMatrix().postScale(fitWidth, fitWidth, pv.x, (pv.y - SizeUtils.dp2px(32F))* fitWidth);
                }
                break;
            // No scaling; only the top margin is applied.
            case STICKER_SCALE_TYPE.SCALE_NONE:
            default:
                // 默认情况下直接偏移图片位置
                sticker.getMatrix().postTranslate(0, topMargin);
                break;
        }


        // The placed sticker becomes current and, because it is appended, draws on top;
        // currentStickerSelected is left unchanged.
        setCurrentSticker(sticker);
        stickers.add(sticker);

        // 通知贴纸操作监听器
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * 缩放并旋转当前选中的贴纸。
     *
     * @param event 触发缩放和旋转操作的事件。
     */
    public void scaleRotateCurrentSticker(@NonNull MotionEvent event) {
        // Entry point for icon handlers; it reuses the pivot, distance and angle recorded at down.
        scaleAndRotateSticker(currentSticker, event);
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * 获取当前可用的图标列表，根据当前贴纸的类型返回不同的图标集合。
     *
     * @return 当前可用的图标列表。
     */
    protected List<BitmapStickerIcon> getIcons() {
        // Returns one of the live icon lists by sticker type: compact for type 2, secondary for
        // type 5, default otherwise. With no current sticker, a new empty list comes back, so
        // findTouchedIcon finds nothing and no icons draw.
        Sticker sticker = getCurrentSticker();
        // 如果当前贴纸为空，则返回空列表
        if (sticker == null) {
            return new ArrayList<>();
        }

        switch (sticker.getType()) {
            case 2:
                return compactIcons;
            case 5:
                return secondaryIcons;
            default:
                return defaultIcons;
        }
    }

    /**
     * The largest mapped top among all stickers, truncated to int; it is 0 when the list is empty
     * or every top is negative.
     */
    public int getLowestStickerTop() {
        int maxTop = 0;
        for (Sticker sticker : stickers) {
            int top = (int) sticker.getMappedBound().top;
            maxTop = Math.max(maxTop, top);
        }
        return maxTop;
    }

    @Nullable
    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * Returns this for chaining. Passing null removes the listener, and every callback site checks
     * for null.
     */
    @NonNull
    public StickerView setOnStickerOperationListener(
            @Nullable OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
        return this;
    }

    /**
     * 获取当前贴纸的数量。
     *
     * @return 当前贴纸的数量。
     */
    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * 获取贴纸
     */
    public List<Sticker> getStickers() {
        // Live list: changes made through it bypass listener callbacks and invalidation.
        return stickers;
    }

    /**
     * 辅助函数，返回两点之间的距离。
     *
     * @param x1 第一个点的 x 坐标
     * @param y1 第一个点的 y 坐标
     * @param x2 第二个点的 x 坐标
     * @param y2 第二个点的 y 坐标
     * @return 两点间的距离
     */
    protected float distance(float x1, float y1, float x2, float y2) {
        // The differences are taken in double before the square root.
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 操作动作模式，用于控制贴纸视图中的不同操作状态。
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface ActionMode {
        /**
         * 无任何操作。
         */
        int ACTION_NONE = 0;

        /**
         * 拖动模式，用于移动贴纸的位置。
         */
        int ACTION_DRAG_MODE = ACTION_DRAG;

        /**
         * 缩放模式，用于调整贴纸的大小。
         */
        int ACTION_ZOOM_MODE = ACTION_ZOOM;

        /**
         * 图标操作模式，与贴纸上的图标交互。
         */
        int ACTION_ICON = 3;

        /**
         * 点击模式。
         */
        int ACTION_CLICK = 4;
    }

    /**
     * 翻转操作类型。
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface Flip {
    }

    /**
     * Scale modes read by placeSticker; 30, 40, 50 and 75 all take the same fit branch.
     */
    public static class STICKER_SCALE_TYPE {
        public static final int SCALE_NONE = 0;
        public static final int SCALE_FULL_WIDTH = 1;
        public static final int SCALE_HALF_WIDTH = 2;
        public static final int SCALE_MARGIN_WIDTH = 3;
        public static final int SCALE_FIT_30 = 30;
        public static final int SCALE_FIT_40 = 40;
        public static final int SCALE_FIT_50 = 50;
        public static final int SCALE_FIT_75 = 75;
    }

    /**
     * 两点之间的中点。
     */
    @NonNull
    protected PointF getMidPoint(@Nullable MotionEvent event) {
        // Writes the midpoint of pointers 0 and 1 into the shared pivotPoint and returns it. Later
        // fingers are ignored, and with fewer than two pointers it returns the origin.
        if (event == null || event.getPointerCount() < 2) {
            pivotPoint.set(0, 0);
            return pivotPoint;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        pivotPoint.set(x, y);
        return pivotPoint;
    }

    /**
     * The mapped center of the current sticker, or the origin when there is none, written into the
     * shared pivotPoint.
     */
    @NonNull
    protected PointF getCurrentStickerCenter() {
        if (currentSticker == null) {
            pivotPoint.set(0, 0);
            return pivotPoint;
        }
        currentSticker.getMappedCenterPoint(pivotPoint, scratchPoint, touchPoint);
        return pivotPoint;
    }

    /**
     * Two-finger mode rebuilds from startMatrix each time, scaling by the new distance over the
     * initial one and rotating by the change in angle about the pivot. A distance going from 200
     * to 300 and an angle from 10 to 25 degrees give scale 1.5 and a 15 degree turn. Icon mode
     * forwards to the active icon, and drag mode translates by the finger's offset from down.
     */
    protected void handleMove(@NonNull MotionEvent event) {
        switch (actionMode) {
            case ActionMode.ACTION_ZOOM_MODE:
                if (currentSticker != null) {
                    float newDistance = getPointerDistance(event);
                    float newAngle = getPointerAngle(event);

                    transformMatrix.set(startMatrix);
                    // A label scales by font size: its matrix is restored, scaleLabelText resizes
                    // and recenters it, and the result becomes the new start, so only rotation
                    // goes through the matrix.
                    if (currentSticker instanceof LabelTextSticker) {
                        currentSticker.setMatrix(startMatrix);
                        scaleLabelText(newDistance);
                        startMatrix.set(currentSticker.getMatrix());
                        transformMatrix.set(startMatrix);
                    } else {
                        transformMatrix.postScale(newDistance / initialPointerDistance,
                                newDistance / initialPointerDistance,
                                pivotPoint.x, pivotPoint.y);
                    }
                    if (rotatable) {
                        transformMatrix.postRotate(newAngle - initialPointerAngle, pivotPoint.x,
                                pivotPoint.y);
                    }
                    // When zoom is off, the transform is dropped entirely, rotation included.
                    if (zoomable) {
                        currentSticker.setMatrix(transformMatrix);
                    }
                }
                break;
            case ActionMode.ACTION_ICON:
                if (currentSticker != null && activeIcon != null) {
                    activeIcon.onActionMove(this, event);
                }
                break;

            case ActionMode.ACTION_DRAG_MODE:
                // onStickerDragStarted fires on every move event in drag mode, not once per
                // gesture.
                if (onStickerOperationListener != null && currentSticker != null) {
                    onStickerOperationListener.onStickerDragStarted(currentSticker);
                }
                // A movable current sticker moves only while it is still at the index recorded at
                // down; the constraint runs after the translation.
                if (currentSticker != null && currentSticker.isMovable() && isCurrentStickerTop()) {
                    transformMatrix.set(startMatrix);
                    transformMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    currentSticker.setMatrix(transformMatrix);
                    if (constrained) {
                        constrainStickerToBounds(currentSticker);
                    }
                }
                break;
        }
    }

    /**
     * Measures the current finger against the pivot, distance and angle recorded at down. With the
     * finger 100 px from the pivot at down and 150 px now, the scale is 1.5; the rotation is the
     * change in the finger's angle around the pivot.
     */
    public void scaleAndRotateSticker(@Nullable Sticker sticker, @NonNull MotionEvent event) {
        if (sticker == null) {
            return;
        }
        float newDistance = distance(pivotPoint.x, pivotPoint.y, event.getX(), event.getY());
        float newAngle = getAngle(pivotPoint.x, pivotPoint.y, event.getX(), event.getY());

        transformMatrix.set(startMatrix);
        if (currentSticker instanceof LabelTextSticker) {
            currentSticker.setMatrix(startMatrix);
            scaleLabelText(newDistance);
            startMatrix.set(currentSticker.getMatrix());
            transformMatrix.set(startMatrix);
        } else {
            transformMatrix.postScale(newDistance / initialPointerDistance,
                    newDistance / initialPointerDistance,
                    pivotPoint.x, pivotPoint.y);
        }
        if (rotatable) {
            transformMatrix.postRotate(newAngle - initialPointerAngle, pivotPoint.x,
                    pivotPoint.y);
        }
        currentSticker.setMatrix(transformMatrix);
    }

    /**
     * Returns 0 with fewer than two pointers; otherwise, the distance between pointers 0 and 1.
     */
    protected float getPointerDistance(@Nullable MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) return 0f;
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Sets labelScale to 0, so the next ratio in scaleLabelText always differs from it and is
     * tried; the zero is also passed to the label's setWidthScale.
     */
    public void resetLabelScale(@NonNull MotionEvent event) {
        if (currentSticker instanceof LabelTextSticker) {
            LabelTextSticker labelTextSticker = (LabelTextSticker) currentSticker;
            labelScale = 0f;
            labelTextSticker.setWidthScale(labelScale);
        }
    }

    /**
     * Grows the minimum height to the larger of minHeight and the lowest sticker bottom plus
     * paddingBottom, then sets the guard so later draws skip until an up or an add clears it. With
     * minHeight 1500, lowest bottom 1700 and paddingBottom 100, the result is 1800. It runs after
     * each draw and from handleActionUp.
     */
    public void updateMinHeight() {
        if (minHeightApplied) {
            return;
        }
        if (ObjectUtils.isEmpty(stickers)) {
            if (minHeight == 0) {
                // A minHeight of 0 is replaced once by ScreenUtils.getScreenHeight(). The empty branch never
                // sets the guard, so it runs on every draw.
                minHeight = ScreenUtils.getScreenHeight();
            }
            setMinimumHeight(minHeight);
        } else {
            int maxBottom = getMaxStickerBottom();
            int newMinHeight = Math.max(minHeight, maxBottom + paddingBottom);
            minHeightApplied = true;
            setMinimumHeight(newMinHeight);
        }
    }

    /**
     * The largest mapped bottom, truncated to int. Null entries are skipped, and an empty list
     * gives 0.
     */
    public int getMaxStickerBottom() {
        int maxBottom = 0;
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker == null) {
                continue;
            }
            RectF bounds = sticker.getMappedBound();
            maxBottom = (int) Math.max(maxBottom, bounds.bottom);
        }
        return maxBottom;
    }

    /**
     * The angle in degrees of the vector from the second point to the first, via atan2, between
     * -180 and 180. First (0, 0) and second (10, 10) give -135. Callers use only differences
     * between angles or edge directions.
     */
    protected float getAngle(float xFirst, float yFirst, float xSecond, float ySecond) {
        double deltaX = xFirst - xSecond;
        double deltaY = yFirst - ySecond;
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Returns 0 with fewer than two pointers; otherwise, the angle between pointers 0 and 1.
     */
    protected float getPointerAngle(@Nullable MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) return 0f;
        return getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Children draw first and the stickers over them. The height update runs afterwards, so it
     * sees the matrices just drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        drawStickers(canvas);

        updateMinHeight();
    }

    /**
     * Clears the current sticker, which fires onStickerDeselected, so the bitmap holds no border
     * or icons. It draws the whole view, children included, at its current size. A zero width or
     * height makes Bitmap.createBitmap throw IllegalArgumentException, which saveImage swallows.
     */
    @NonNull
    public Bitmap captureBitmap() throws OutOfMemoryError {
        setCurrentSticker(null);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    /**
     * Paints stickers in list order, then overlays the border and corner icons on the current
     * sticker when the view is unlocked and either overlay is enabled.
     */
    protected void drawStickers(Canvas canvas) {
        // 遍历所有贴纸，绘制贴纸及其控件
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker == null) {
                continue;
            }

            // 绘制贴纸本身
            sticker.draw(canvas);

            // 绘制选中边框和图标
            if (currentSticker != null && currentSticker.equals(sticker) && !locked && (showBorder || showIcons)) {
                // 计算边框
                mapStickerPoints(currentSticker, boundsPoints);

                // Mapped corners in the order mapStickerPoints yields them: corners 0 and 1 form
                // one edge and corners 2 and 3 the opposite one, as the border lines below show.
                float x0 = boundsPoints[0];
                float y0 = boundsPoints[1];
                float x1 = boundsPoints[2];
                float y1 = boundsPoints[3];
                float x2 = boundsPoints[4];
                float y2 = boundsPoints[5];
                float x3 = boundsPoints[6];
                float y3 = boundsPoints[7];

                // The four edges run from 0 to 1, 0 to 2, 1 to 3 and 3 to 2.
                if (showBorder) {
                    // 绘制边框矩形四条边
                    canvas.drawLine(x0, y0, x1, y1, borderPaint);
                    canvas.drawLine(x0, y0, x2, y2, borderPaint);
                    canvas.drawLine(x1, y1, x3, y3, borderPaint);
                    canvas.drawLine(x3, y3, x2, y2, borderPaint);
                }

                // Icons tilt with the sticker. The rotation is the direction of the edge from
                // corner 2 to corner 3, which is 0 degrees when that edge points along positive x.
                if (showIcons) {
                    // 计算贴纸旋转角度
                    float rotation = getAngle(x3, y3, x2, y2);

                    // 绘制图标
                    List<BitmapStickerIcon> icons = getIcons();
                    for (int j = 0; j < icons.size(); j++) {
                        BitmapStickerIcon icon = icons.get(j);
                        // Gravity picks the corner. A corner that the sticker reports as hidden is
                        // neither repositioned nor drawn, and gravities outside 0 to 3 are
                        // ignored.
                        switch (icon.getGravity()) {
                            case 0:
                                if (currentSticker.isLeftTopIconShown()) {
                                    positionIcon(icon, x0, y0, rotation);
                                    icon.drawIcon(canvas, iconPaint);
                                }
                                break;
                            case 1:
                                if (currentSticker.isRightTopIconShown()) {
                                    positionIcon(icon, x1, y1, rotation);
                                    icon.drawIcon(canvas, iconPaint);
                                }
                                break;
                            case 2:
                                if (currentSticker.isLeftBottomIconShown()) {
                                    positionIcon(icon, x2, y2, rotation);
                                    icon.drawIcon(canvas, iconPaint);
                                }
                                break;
                            case 3:
                                if (currentSticker.isRightBottomIconShown()) {
                                    positionIcon(icon, x3, y3, rotation);
                                    icon.drawIcon(canvas, iconPaint);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找按下位置所触摸到的图标。
     *
     * @return 被触摸的图标，如果未找到则返回 {@code null}。
     */
    @Nullable
    protected BitmapStickerIcon findTouchedIcon() {
        // Compares the squared distance with the square of twice the icon radius, which avoids a
        // square root: with radius 30, any down within 60 px of the icon's stored center is a hit.
        // Positions come from the last draw, and the first match in list order wins.
        List<BitmapStickerIcon> icons = getIcons();
        for (BitmapStickerIcon icon : icons) {
            float x = icon.getX() - downX;
            float y = icon.getY() - downY;
            float distance_pow_2 = x * x + y * y;
            double radius = icon.getIconRadius() + icon.getIconRadius();
            if (distance_pow_2 <= Math.pow(radius, 2)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * 查找按下位置所触摸到的最上层贴纸（标签贴纸除外）。
     *
     * @return 被触摸的贴纸，如果未找到则返回 {@code null}。
     */
    @Nullable
    protected Sticker findTouchedSticker() {
        // Walks from the end so that the topmost sticker under the down point wins. LabelSticker
        // instances are skipped, and the hit index is stored in currentStickerIndex.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (isPointInSticker(stickers.get(i), downX, downY) && !isLabelSticker(stickers.get(i))) {
                currentStickerIndex = i;
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * 翻转贴纸。
     *
     * @param sticker   要翻转的贴纸对象，可以为 null。
     * @param direction 翻转方向标志位：1 为水平翻转，2 为垂直翻转，可组合。
     */
    public void flipSticker(@Nullable Sticker sticker, int direction) {
        // Does nothing for null. The center goes into the shared pivotPoint, overwriting any pivot
        // a gesture stored. Bit 1 toggles the horizontal flag and bit 2 the vertical one, so a
        // second flip restores the sticker; the listener then hears onStickerFlipped.
        if (sticker != null) {
            // 获取贴纸的中心点作为翻转支点
            sticker.computeCenterPoint(pivotPoint);

            // 水平翻转
            if ((direction & 1) > 0) {
                sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            }

            // 垂直翻转
            if ((direction & 2) > 0) {
                sticker.setFlippedVertically(!sticker.isFlippedVertically());
            }

            // 触发监听器回调
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }

            // 重绘视图
            invalidate();
        }
    }

    /**
     * 定义贴纸操作事件的监听接口。
     */
    public interface OnStickerOperationListener {
        /**
         * 当贴纸被添加时触发。
         *
         * @param sticker 被添加的贴纸。
         */
        void onStickerAdded(@NonNull Sticker sticker);

        /**
         * 当贴纸被移除时触发。
         *
         * @param sticker 被移除的贴纸。
         */
        void onStickerRemoved(@NonNull Sticker sticker);

        /**
         * 当贴纸被选中时触发。
         *
         * @param sticker 被选中的贴纸。
         */
        void onStickerSelected(@NonNull Sticker sticker);

        /**
         * 当贴纸被取消选中时触发。
         */
        void onStickerDeselected();

        /**
         * 当贴纸被点击时触发。
         *
         * @param sticker 被点击的贴纸。
         */
        void onStickerClicked(@NonNull Sticker sticker);

        /**
         * 当贴纸被触摸到时触发。
         *
         * @param sticker 被触摸的贴纸。
         */
        void onStickerTouched(@NonNull Sticker sticker);

        /**
         * 当贴纸被翻转时触发。
         *
         * @param sticker 被翻转的贴纸。
         */
        void onStickerFlipped(@NonNull Sticker sticker);

        /**
         * 当贴纸被拖动时触发。
         *
         * @param sticker 被拖动的贴纸。
         */
        void onStickerDragStarted(@NonNull Sticker sticker);

        /**
         * 当贴纸的触摸操作结束时触发。
         *
         * @param sticker 当前贴纸。
         */
        void onStickerDragEnded(@NonNull Sticker sticker);

        /**
         * 当贴纸缩放完成时触发。
         *
         * @param sticker 缩放的贴纸。
         */
        void onStickerZoomFinished(@NonNull Sticker sticker);

        /**
         * 当标签文本被缩放时触发。
         *
         * @param fontSize 缩放后的字体大小。
         */
        void onLabelTextScaled(int fontSize);
    }
}
