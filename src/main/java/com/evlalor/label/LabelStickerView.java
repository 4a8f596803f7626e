/*
 * Hosts one LabelSticker as the paper and places every other sticker in coordinates relative to
 * that label's top-left corner. Adding a sticker requires the label to exist first:
 * addLabelSticker inserts it directly, and addStickerInternal does nothing when no label is
 * present. Adding or editing content calls updateLabelWidth, which grows the label to the
 * rightmost sticker that overlaps it while width is automatic. When no sticker is selected,
 * touches pan all stickers together and pinches scale the whole view, and the pan total is kept so
 * resetTransform can undo it. Export methods use cloneRelative to draw or measure stickers in
 * label space and then cut out the print band.
 */
package com.evlalor.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.bean.FontBean;
import com.core.util.FontUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.core.widget.font.TxtTypefaceAdapter;
import com.core.widget.imageloader.CoreImageLoader;
import com.evlalor.BitmapStickerIcon;
import com.evlalor.DeleteIconEvent;
import com.evlalor.DrawableSticker;
import com.evlalor.Sticker;
import com.evlalor.StickerView;
import com.evlalor.ZoomIconEvent;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.bean.LabelStickerBean;
import com.evlalor.label.utils.PaperUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelStickerView extends StickerView {
    /**
     * Delete and zoom handles handed to the base view through getIcons.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>(4);

    // 缩放范围限制
    private final float minScale = 0.5f;
    private final float maxScale = 2.0f;
    // 滑动/缩放状态变量
    private float lastTouchX, lastTouchY;
    private float startPinchDistance;
    private float pinchDistance;
    private boolean isPinching;
    /**
     * Mirrors the view's own scaleX/scaleY, so setScaleXY should be the only writer.
     */
    private float currentScale = 1f;
    /**
     * Target height handed to calcStickerScale when a new image sticker is added.
     */
    public static float defaultImageHeight = 60f;

    /**
     * Running pan total applied to all stickers, kept so resetTransform can move them back.
     */
    private float translateX;
    private float translateY;
    /**
     * The view is measured this many times the screen size and shifted back by half, so the
     * visible screen is the middle of the view.
     */
    private final float zoomLimit = 2;
    private void translateStickers(float dx, float dy){
        translateX+=dx;
        translateY+=dy;
        for(Sticker sticker:stickers)sticker.getMatrix().postTranslate(dx,dy);
    }
    private void keepStickerInView(Sticker newSticker){
        float stickerRight = newSticker.getMappedBound().right;
        // With the view twice the screen width and shifted left by half a screen, 3/4 of the view
        // width lands on the right edge of the screen.
        float screenLeft = getWidth() / 2f + getWidth() / zoomLimit / 2;
        // 反向变换 screenLeft 到局部坐标系
        Matrix inverseMatrix = new Matrix();
        // Undoes the view scale around the view centre, which is where setScaleX/Y scale from by
        // default. For a 2160 px view at scale 2, the point 1620 maps to 1080 + (1620 − 1080) / 2
        // = 1350.
        inverseMatrix.postScale(1/currentScale, 1/currentScale,getWidth()/2f,getHeight()/2f);
        float[] localPoint = new float[]{screenLeft, 0};
        inverseMatrix.mapPoints(localPoint);
        // Positive when the sticker sticks out past the visible edge, e.g. right edge 1700 against
        // 1620 shifts every sticker left by 80.
        float adjustmentDx = stickerRight - localPoint[0];
        // 如果需要调整,平移所有贴纸
        if (adjustmentDx > 0) {
            translateStickers(-adjustmentDx, 0f); // 向左平移
        }
    }

    public LabelStickerView(Context context) {
        this(context, null);
    }

    public LabelStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIcons();
    }

    private final int initialMode = 1;

    @Nullable
    private LabelSticker getLabelSticker() {
        for (Sticker sticker : stickers) {
            if (sticker instanceof LabelSticker) {
                return (LabelSticker) sticker;
            }
        }
        return null;
    }

    /**
     * The sticker being added is passed so it counts toward the width even if it does not yet
     * overlap the label.
     */
    private void updateLabelWidth(@Nullable Sticker addedSticker) {
        LabelSticker sticker = getLabelSticker();
        if (sticker == null) return;

        // 如果宽度是自动调节
        if (sticker.isWidthAuto()) {
            float left = 0f;
            // 计算最终宽度
            int limitMinWidth = PaperUtil.paperUnitToPx(PaperUtil.MIN_PAPER_LENGTH); // 标签最小宽度
            // Takes the larger of the rightmost content edge and the minimum, e.g. content ending
            // at 250 px with a 300 px minimum gives 300.
            int targetWidth = Math.max((int) (calcMaxRight(sticker, addedSticker) - left), limitMinWidth);
            sticker.setWidthPx(targetWidth);
        }
        // Redraws even when the width is fixed, because callers rely on this after content
        // changes.
        invalidate();
    }

    private void setScaleXY(float scale){
        currentScale = scale;
        setScaleX(currentScale);
        setScaleY(currentScale);
    }

    // 交换第三、四个顶点，使四个顶点首尾相连
    public static float[] reorderBoundPoints(float[] points) {
        // Works in place on the caller's array and returns that same array.
        float x2 = points[4];
        float y2 = points[5];
        float x3 = points[6];
        float y3 = points[7];
        points[4] = x3;
        points[5] = y3;
        points[6] = x2;
        points[7] = y2;
        return points;
    }

    public static float calcStickerScale(float targetHeightMm, DrawableSticker sticker) {
        // The target goes through dp2px before dividing by the sticker's pixel height, e.g. 60 at
        // density 3 is 180 px, and a 360 px drawable gives 0.5. The 1f multiply keeps the division
        // from being integer division.
        return SizeUtils.dp2px(targetHeightMm) * 1f/sticker.getHeight();
    }

    /**
     * Returns 0 when no non-label sticker qualifies. The result is measured from the label's left
     * edge, because each sticker is cloned into label space first.
     */
    private float calcMaxRight(LabelSticker sticker, @Nullable Sticker addedSticker) {
        float maxRight = 0f;
        List<Sticker> stickers = getStickers();
        for (Sticker item : stickers) {
            if (isLabelSticker(item)) continue;
            final float[] pointsF = item.getMappedBoundPoints();
            final RectF printRect = sticker.getMappedBound();
            final PointF centerPointF = item.getMappedCenterPoint();

            // A sticker counts if any corner or its centre falls inside the label, or if it is the
            // sticker just added.
            if (printRect.contains(pointsF[0], pointsF[1]) || printRect.contains(pointsF[2], pointsF[3]) ||
                    printRect.contains(pointsF[4], pointsF[5]) || printRect.contains(pointsF[6], pointsF[7]) ||
                    printRect.contains(centerPointF.x, centerPointF.y) || (addedSticker != null && addedSticker == item)) {
                Sticker cloned = cloneRelative(item);
                maxRight = Math.max(maxRight, cloned.getMappedBound().right);
            }
        }
        return (int) maxRight;
    }

    /**
     * Ignores the call unless the selected sticker is a text sticker. The default font keeps an
     * empty name, and any other path is loaded from its font file and also stored as the name.
     */
    public void setTextFont(String fontPath) {
        Sticker sticker = getCurrentSticker();
        if(!(sticker instanceof LabelTextSticker) )return;
        String fontName = "";
        Typeface tf = null;
        if (TxtTypefaceAdapter.DEFAULT_FONT.equals(fontPath)) {
            tf = Typeface.DEFAULT;
        } else {
            tf = Typeface.createFromFile(FontUtils.getFontFilePath(fontPath));
            fontName = fontPath;
        }
        ((LabelTextSticker) sticker).setTypeface(tf, fontName);
        // Typeface changes alter the text width, so the label width is recomputed.
        refreshLabelWidth();
    }
    public void applyFontBean(LabelTextSticker sticker, FontBean bean){
        sticker.setFontSize(bean.getTextSize());
        sticker.applyStyle(bean.isBold(),bean.isItalic(),bean.isUnderline(),bean.isStrike());
        sticker.setFontSize(bean.getTextSize());
        sticker.setTextAlignType(bean.getTextAlignType());
        refreshLabelWidth();
        invalidate();
    }

    /**
     * Measures the new text before refreshing the label width so the width uses the new size. The
     * argument must be a LabelTextSticker, because the cast is unchecked.
     */
    public void setTextContent(Sticker oldSticker,String oldTxtContent) {
        LabelTextSticker sticker = ((LabelTextSticker) oldSticker);
        if (sticker.getTextWidth() == 0) {
            sticker.updateTextWidth(oldTxtContent);
        }
        sticker.setText(oldTxtContent);
        sticker.setNote(oldTxtContent);
        sticker.measureTextView();
        refreshLabelWidth();
        invalidate();
    }

    /**
     * Types 1 and 3 load images asynchronously, so they are added after the load finishes and
     * possibly after text stickers. Type 2 text is added at once. Other types are skipped. Stored
     * centre points are in dp relative to the label and are converted here.
     */
    public void loadDraft(LabelDraftInfoBean bean) {
        List<LabelStickerBean> stickerBeans = bean.getStickerBeans();
        if (stickerBeans != null) {
            for (LabelStickerBean stickerBean : stickerBeans) {
                switch (stickerBean.getStickerType()) {
                    case 1:
                    case 3: {
                        // 图片类型贴纸
                        CoreImageLoader.loadDrawable(stickerBean.getResUrl(), new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                DrawableSticker sticker = new DrawableSticker(resource);
                                sticker.setImageUrl(stickerBean.getResUrl());
                                sticker.setImagePath(stickerBean.getResUrl());
                                sticker.setStickerType(stickerBean.getStickerType());
                                //初始化均等比缩放
                                float uSc = LabelStickerView.calcStickerScale(stickerBean.getHeight(), sticker);
                                sticker.setBaseScale(uSc);//基准缩放固定
                                float sc =  stickerBean.getScale();
                                sticker.getMatrix().postScale(sc,sc);//首次还原前面的用户缩放下,所有调整应在uSc基础上进行
                                float curSc = uSc*sc;
                                float[] center = stickerBean.getCenterPoint();
                                float cX = SizeUtils.dp2px(center[0]);
                                float cY = SizeUtils.dp2px(center[1]);
                                // Places the sticker so its centre lands on the saved point,
                                // treating the effective size as width times uSc*sc.
                                sticker.getMatrix().postTranslate(cX-sticker.getWidth()*curSc/2 , cY-sticker.getHeight()*curSc/2);//还原所处位置
                                // Draft mode skips auto-placement and selection but still shifts
                                // by the label's top-left corner, which turns the label-relative
                                // centre into view space.
                                addStickerQuiet(sticker, true);
                            }
                        });
                        break;
                    }
                    case 2:{
                        //2 文字
                        LabelTextSticker textSticker = new LabelTextSticker(getContext(), 2,true,
                                stickerBean.getTextContent(),stickerBean.isBold(),stickerBean.isItalic(),stickerBean.isUnderline(),stickerBean.isStrike(),
                                stickerBean.getFontUrl(), stickerBean.getTextSize(),true);
                        textSticker.setTextAlignType(stickerBean.getTextAlignType());
                        textSticker.measureTextView();
                        // Text stickers have no base scale, so the saved scale alone sizes them
                        // and is also used in the centring offset.
                        textSticker.getMatrix().postScale(stickerBean.getScale(), stickerBean.getScale());
                        float[] center = stickerBean.getCenterPoint();
                        float cX = SizeUtils.dp2px(center[0]);
                        float cY = SizeUtils.dp2px(center[1]);
                        textSticker.getMatrix().postTranslate(cX-textSticker.getWidth()*stickerBean.getScale()/2,
                                cY-textSticker.getHeight()*stickerBean.getScale()/2);//还原所处位置
                        addStickerQuiet(textSticker,true);
                        break;
                    }

                }
            }
        }
    }

    /**
     * Does nothing if the paper is null or no label sticker exists yet. The width is left
     * unchanged.
     */
    public void applyPaper(LabelPaperBean paper) {
        if (paper != null) {
            final LabelSticker sticker = getLabelSticker();
            if (sticker != null) {
                sticker.setPaperSize(paper.getHeight(), paper.getPrintH());
                invalidate();
            }
        }
    }

    @Override
    protected List<BitmapStickerIcon> getIcons() {
        return icons;
    }

    private void initIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), com.evlalor.R.mipmap.sticker_img_eliminate),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(getContext(), com.evlalor.R.mipmap.sticker_img_ac),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        icons.clear();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
    }

    public int getLabelStickerHeightMm() {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return 0;
        return sticker.getHeightMm();
    }

    public boolean getLabelStickerWidthAuto() {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return false;
        return sticker.isWidthAuto();
    }

    public int getLabelStickerWidthMm() {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return 0;
        return sticker.getWidthMm();
    }

    /**
     * Returns a flat array with 8 floats per type-1 sticker, giving four corners in drawing order
     * relative to the print band. For example, with label height 300 and print height 200, a
     * corner at label y 120 becomes 70.
     */
    public float[] getPictureStickerPrintBoundPoints() {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return new float[0];

        List<Float> data = new ArrayList<>();
        float printTopYOffsetPx = (sticker.getHeight() - sticker.getPrintHeight()) / 2f;
        List<Sticker> stickers = getStickers();
        for (Sticker item : stickers) {
            Sticker cloned = cloneRelative(item);
            if (cloned.getStickerType() == 1) {
                float[] arr = reorderBoundPoints(cloned.getMappedBoundPoints());
                for (int i = 0; i < arr.length; i++) {
                    // Odd indices are y values, so only those are shifted by the band's top
                    // offset.
                    if (i % 2 != 0) {
                        arr[i] -= printTopYOffsetPx;
                    }
                    data.add(arr[i]);
                }
            }
        }

        float[] arr = new float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            arr[i] = data.get(i);
        }
        return arr;
    }

    /**
     * Returns null without a label. Otherwise it draws every non-label sticker in label space on a
     * white bitmap the size of the label, then keeps only the print band rows.
     */
    @Nullable
    public Bitmap getPrintBitmap() {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return null;

        Bitmap printBitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(printBitmap);
        canvas.drawColor(Color.WHITE);
        for (Sticker item : stickers) {
            if (item instanceof LabelSticker) continue;
            final Sticker cloned = cloneRelative(item);
            cloned.draw(canvas);
        }

        // Crops from the band top, e.g. label height 300 and print height 200 give rows 50 to 249.
        Bitmap croppedBitmap = Bitmap.createBitmap(printBitmap, 0, (sticker.getHeight() - sticker.getPrintHeight()) / 2,
                sticker.getWidth(), sticker.getPrintHeight());
        if (printBitmap != null && !printBitmap.isRecycled()) printBitmap.recycle();

        return croppedBitmap;
    }

    /**
     * Runs asynchronously through the image loader. The sticker is first sized to
     * defaultImageHeight, then added as a selected sticker to the right of existing content.
     */
    public void addImageSticker(String imageUrl, int stickerType) {
        CoreImageLoader.loadDrawable(imageUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                DrawableSticker sticker = new DrawableSticker(resource);
                sticker.setImageUrl(imageUrl);
                sticker.setImagePath(imageUrl);
                sticker.setStickerType(stickerType);
                //初始化均等比缩放
                float uSc = LabelStickerView.calcStickerScale(defaultImageHeight, sticker);
                sticker.setBaseScale(uSc);
                addStickerDefault(sticker);
            }
        });
    }

    @NonNull
    public LabelStickerView addLabelSticker() {
        LabelSticker sticker = new LabelSticker();
        sticker.setWidthChangeListener(new LabelSticker.IWidthChangeListener() {
            @Override
            public void onWidthChanged(int paperWidthMM) {
                if (widthChangeListener != null) widthChangeListener.onWidthChanged(paperWidthMM);
            }
        });
        final Matrix matrix = sticker.getMatrix();
        //抵消视图自身的平移
        int x = (int) -getTranslationX();
        int y = (int) -getTranslationY();
        matrix.postTranslate(x,y);
        //根据当前屏幕排布标签贴纸
        Point point = sticker.getInitialPosition();
        matrix.postTranslate(point.x,point.y);
        //依赖stickers先添加标签贴纸
        stickers.add(sticker);
        invalidate();
        return this;
    }

    /**
     * When calc is true the new text sticker is not pulled back on screen by keepStickerInView.
     */
    public void addTextSticker(boolean calc) {
        LabelTextSticker textSticker = new LabelTextSticker(getContext(), 2,true, LabelTextSticker.DOUBLE_CLICK_HINT, LabelTextSticker.DEFAULT_FONT_SIZE, true);
        textSticker.measureTextView();
        addStickerInternal(textSticker, false, calc);
    }

    @Override
    public LabelStickerView addStickerDefault(Sticker sticker) {
        return addStickerInternal(sticker, false, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = ScreenUtils.getScreenWidth();

        int lvHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Measures the view at twice the screen width and twice the given height, then shifts it
        // by half of each so the extra area surrounds the visible screen for panning and zooming.
        setMeasuredDimension((int)(screenWidth*zoomLimit),(int)(lvHeight*zoomLimit));
        setTranslationX(-(int)(screenWidth/2f));
        setTranslationY(-(int)(lvHeight/2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The base view handles the touch first. If a sticker ends up selected, the gesture
        // belongs to that sticker and the canvas does not pan or zoom.
        if(currentSticker!=null)return true;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    isPinching = true;
                    startPinchDistance = getPointerDistance(event);
                } else {
                    isPinching = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPinching) {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float dx = currentX - lastTouchX;
                    float dy = currentY - lastTouchY;
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                    // Panning moves the stickers and records the total, rather than moving the
                    // view.
                    translateStickers(dx,dy);
                } else {
                    pinchDistance = getPointerDistance(event);
                    // Scaling steps by 0.05 on each move event while the fingers stay more than 5%
                    // apart from the start distance, so a held pinch keeps zooming. The step only
                    // happens while the current scale is still below the maximum or above the
                    // minimum.
                    float ratio = pinchDistance / startPinchDistance;
                    float targetScaleX = currentScale;
                    if (ratio >= 1.05f && currentScale < maxScale) {
                        targetScaleX += 0.05f;
                    } else if (ratio <= 0.95f && currentScale > minScale) {
                        targetScaleX -= 0.05f;
                    }
                    setScaleXY(targetScaleX);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When only one finger will remain, panning resumes from that finger so the next
                // move gives no jump. Index 0 or 1 is chosen as whichever did not lift.
                if (event.getPointerCount() - 1 < 2) {
                    isPinching = false;
                    int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouchX = event.getX(remainingIndex);
                    lastTouchY = event.getY(remainingIndex);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The last finger lifting always ends pinching.
                isPinching = false;
                break;
        }
        return true;
    }
    public LabelStickerView addStickerQuiet(Sticker sticker, boolean draft) {
        return addStickerInternal(sticker, draft, false);
    }
    @NonNull
    public LabelStickerView addStickerInternal(Sticker sticker, boolean draft, boolean calc) {
        final LabelSticker labelSticker = getLabelSticker();
        if (labelSticker == null) return this;
        if (!isLabelSticker(sticker)&&!draft) {
            currentSticker = sticker;
        }
        // Moves the sticker from label space into view space by the label's top-left corner.
        sticker.getMatrix().postTranslate(labelSticker.getMappedBound().left, labelSticker.getMappedBound().top);

        if(!draft){
            // Vertically centres the sticker at its current scale, e.g. label height 300 and a 100
            // px sticker at scale 1.5 give 75.
            final float centerY = (labelSticker.getHeight() - sticker.getHeight()*sticker.getCurrentScale()) / 2f;
            // Measured before the new sticker is added to the list, so it lands just right of
            // existing content.
            float stickerLeft = calcMaxRight(labelSticker, null);
            sticker.getMatrix().postTranslate(stickerLeft, centerY);
        }

        stickers.add(sticker);
        if(!draft && !calc)keepStickerInView(sticker);
        // Counts the new sticker toward the width even if it lies outside the label.
        updateLabelWidth(sticker);
        return this;
    }

    public void refreshLabelWidth() {
        updateLabelWidth(null);
    }

    public void setLabelStickerWidthAuto(boolean checked) {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return;
        sticker.setWidthAuto(checked);
    }

    /**
     * Setting the width also notifies this view's listener through the label's listener set in
     * addLabelSticker.
     */
    public void setLabelStickerWidthMm(int widthMm) {
        final LabelSticker sticker = getLabelSticker();
        if (sticker == null) return;
        sticker.setWidthMm(widthMm);
    }

    private IWidthChangeListener widthChangeListener;

    public void setWidthChangeListener(IWidthChangeListener widthChangeListener) {
        this.widthChangeListener = widthChangeListener;
    }

    public interface IWidthChangeListener {
        void onWidthChanged(int paperWidthMM);
    }

    public FontBean getFontBean(LabelTextSticker sticker){
        // Copies the sticker's current style into a bean tagged as coming from the label editor.
        // The text is not included.
        FontBean labelTxtData = new FontBean("FROM_LABEL");
        labelTxtData.setFontUrl(sticker.getFontName());
        labelTxtData.setBold(sticker.isBold());
        labelTxtData.setItalic(sticker.isItalic());
        labelTxtData.setUnderline(sticker.isUnderline());
        labelTxtData.setStrike(sticker.isStrikeThrough());
        labelTxtData.setTextAlignType(sticker.getTextAlignType());
        labelTxtData.setTextSize(sticker.getFontSize());
        return labelTxtData;
    }

    @Nullable
    public Sticker cloneRelative(Sticker sticker) {
        final LabelSticker printArea = getLabelSticker();
        if (printArea == null) return null;

        sticker = sticker.clone();
        final Matrix matrix = sticker.getMatrix();
        matrix.postTranslate(-printArea.getMappedBound().left, -printArea.getMappedBound().top);
        return sticker;
    }

    public void resetTransform() {
        // Moves the stickers back by the accumulated pan, which also brings translateX/Y back to
        // zero.
        translateStickers(-translateX, -translateY);
        setScaleXY(1f);
        invalidate();
    }

    /**
     * Zeroes the pan totals without moving anything, because all stickers are removed right after.
     */
    public void resetView() {
        translateX = 0;
        translateY = 0;
        setScaleXY(1f);
        removeAllStickers();
    }
}
