/*
 * Draws and sizes the label paper that the other stickers sit on: a white rounded rectangle with
 * two dashed lines marking the printable band, which is centred vertically. Width is kept in
 * pixels and converted to and from paper units through PaperUtil. Every width setter reports the
 * new width in paper units to the registered listener. The widthAuto flag is only stored here and
 * is read by the hosting view when it decides whether to recompute the width.
 */
package com.evlalor.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.core.base.CoreApplication;
import com.core.util.ColorUtils;
import com.core.util.ScreenUtils;
import com.core.util.SizeUtils;
import com.evlalor.R;
import com.evlalor.Sticker;
import com.evlalor.label.utils.PaperUtil;

public class LabelSticker extends Sticker {
    private int widthPx = PaperUtil.paperUnitToPx(PaperUtil.DEFAULT_PAPER_LENGTH);
    /**
     * Stays 0 until setPaperSize is called, so draw clips to an empty area until then.
     */
    private int heightPx = 0;
    //打印纸张的高度
    private int printHeight = 0;
    private final int cornerRadius = SizeUtils.dp2px(4);
    private final int strokeWidth = SizeUtils.dp2px(1);
    private final int lineColor = ColorUtils.getColor(R.color.color_e9e9e9);
    private IWidthChangeListener widthChangeListener;
    private boolean widthAuto = true;

    private Paint backgroundPaint = new Paint();
    private Paint linePaint;

    public LabelSticker() {
        backgroundPaint.setColor(Color.WHITE);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        // Dash pattern of 16 px drawn and 8 px gap, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{16, 8}, 0));
    }

    private void notifyWidthChanged(int widthMm) {
        if (widthChangeListener != null) {
            widthChangeListener.onWidthChanged(widthMm);
        }
    }
    /**
     * Builds a throwaway text sticker with the double-click hint so the label is at least as wide
     * as a fresh hint text, and never narrower than the minimum paper length.
     */
    private int getMinWidth() {
        LabelTextSticker sticker = new LabelTextSticker(CoreApplication.getAppContext(), 2,true, LabelTextSticker.DOUBLE_CLICK_HINT, LabelTextSticker.DEFAULT_FONT_SIZE, true);
        return Math.max(sticker.getWidth(), PaperUtil.paperUnitToPx(PaperUtil.MIN_PAPER_LENGTH));
    }

    public int getPrintHeight() {
        return PaperUtil.paperUnitToPx(printHeight);
    }

    public int getWidthMm() {
        return PaperUtil.toPaperLength(widthPx);
    }

    public boolean isWidthAuto() {
        return widthAuto;
    }

    /**
     * The second argument is treated like the first: it is kept raw and converted to pixels only
     * when read.
     */
    public void setPaperSize(int heightMm, int printHeightPx) {
        this.heightPx = PaperUtil.paperUnitToPx(heightMm);
        this.printHeight = printHeightPx;
    }

    /**
     * The listener gets the width rounded back to paper units, not the raw pixel value.
     */
    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
        this.notifyWidthChanged(getWidthMm());
    }

    public void setWidthAuto(boolean widthAuto) {
        this.widthAuto = widthAuto;
    }

    /**
     * Unlike setWidthPx, this reports the exact value passed rather than one converted back from
     * pixels.
     */
    public void setWidthMm(int widthMm) {
        this.widthPx = PaperUtil.paperUnitToPx(widthMm);
        this.notifyWidthChanged(widthMm);
    }

    public void setWidthChangeListener(IWidthChangeListener widthChangeListener) {
        this.widthChangeListener = widthChangeListener;
    }

    @Override
    public int getWidth() {
        return widthPx;
    }

    @Override
    public Sticker setDrawable(@NonNull Drawable drawable) {
        return null;
    }

    @Override
    @NonNull
    public Sticker setAlpha(int alpha) {
        return null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        canvas.clipRect(0,0,getWidth(),this.getHeight());
        canvas.drawRoundRect(getBound(),cornerRadius,cornerRadius,backgroundPaint);

        // Offsets the print band so it sits in the middle, e.g. height 300 and print height 200
        // give lines at y 50 and 250. The subtraction and halving are integer maths, so an odd
        // difference drops half a pixel.
        float coreLineY = (this.getHeight()-getPrintHeight())/2;
        canvas.drawLine(0,coreLineY,getWidth(),coreLineY,linePaint);
        canvas.drawLine(0,coreLineY+getPrintHeight(),getWidth(),coreLineY+getPrintHeight(),linePaint);

        canvas.restore();
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return null;
    }

    public int getHeightMm() {
        return PaperUtil.toPaperLength(heightPx);
    }

    @Override
    public int getHeight() {
        return heightPx;
    }

    /**
     * Centres the minimum label width on screen, e.g. a 1080 px screen and a 400 px minimum give x
     * = 340; on narrower screens it falls back to a 20 dp margin. The top offset is always 50 dp.
     */
    public Point getInitialPosition() {
        int minWidth = getMinWidth();
        int screenWidth = ScreenUtils.getScreenWidth();
        int x,y;
        x = screenWidth > minWidth ? (screenWidth - minWidth) / 2 : SizeUtils.dp2px(20);
        y = SizeUtils.dp2px(50);
        return new Point(x,y);
    }

    public interface IWidthChangeListener {
        void onWidthChanged(int paperWidthMM);
    }
}
