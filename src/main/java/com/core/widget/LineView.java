/*
 * A divider view that draws one line through its centre, vertical when taller than wide and
 * horizontal otherwise. Style, dash sizes, stroke width and colour come from XML attributes. A gap
 * of 0 in the dash intervals makes the same path effect draw a solid line, so one paint setup
 * serves both styles. A wrap_content dimension is measured as 1 px.
 */
package com.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.core.R;
import com.core.util.ColorUtils;

/**
 * 分割线
 */
public class LineView extends View {

    private boolean dashed = false;
    /**
     * Defaults in pixels, used both here and as the attribute fallbacks.
     */
    private int dashGap = 5;
    private int dashWidth = 5;
    private int strokeWidth = 1;
    private int lineColor;

    private Paint paint;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineView);

        if (typedArray != null) {
            dashed = typedArray.getBoolean(R.styleable.LineView_isDashed, false);
            dashGap = typedArray.getDimensionPixelSize(R.styleable.LineView_dashGap, 5);
            dashWidth = typedArray.getDimensionPixelSize(R.styleable.LineView_dashWidth, 5);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.LineView_strokeWidth, 1);
            // Without an attribute the colour is colorPrimary.
            lineColor = typedArray.getColor(R.styleable.LineView_lineColor, ColorUtils.getColor(R.color.colorPrimary));

            typedArray.recycle();
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        // With dashed false the intervals are {dashWidth, 0}, which draws an unbroken line.
        float[] intervals = new float[]{dashWidth, dashed ? dashGap : 0};  //点画线（dash1长度为实线长度，dash2为间隔长度）
        DashPathEffect effects = new DashPathEffect(intervals, 0);
        paint.setPathEffect(effects);
        // Software layer is applied together with this paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
    }

    public boolean isDashed() {
        return dashed;
    }

    /**
     * Rebuilds the path effect from the current width and gap; no redraw is requested here.
     */
    public LineView setDashed(boolean dashed) {
        this.dashed = dashed;
        float[] intervals = new float[]{dashWidth, this.dashed ? dashGap : 0};  //点画线（dash1长度为实线长度，dash2为间隔长度）
        paint.setPathEffect(new DashPathEffect(intervals, 0));
        return this;
    }

    public LineView setDash(int gap, int width) {
        dashGap = gap;
        dashWidth = width;
        float[] intervals = new float[]{dashWidth, this.dashed ? dashGap : 0};  //点画线（dash1长度为实线长度，dash2为间隔长度）
        paint.setPathEffect(new DashPathEffect(intervals, 0));
        return this;
    }

    public LineView setStrokeWidth(int width) {
        strokeWidth = width;
        paint.setStrokeWidth(strokeWidth);
        return this;
    }

    public int getDashGap() {
        return dashGap;
    }

    /**
     * Stores the field only; the paint picks it up on the next setDashed or setDash call.
     */
    public LineView setDashGap(int dashGap) {
        this.dashGap = dashGap;
        return this;
    }

    public int getDashWidth() {
        return dashWidth;
    }

    /**
     * Stores the field only, like setDashGap.
     */
    public LineView setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Square or wider views get a horizontal line; taller ones a vertical line.
        if (getHeight() > getWidth()) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
            return;
        }

        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);  //获取宽度值

        int sizeH =  MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content sides collapse to 1 px: both wrap gives 1x1, one wrap keeps the parent size
        // on the other side, and no wrap leaves the size from super.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(1,1);
        } else {

            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(1,sizeH );
                return;
            }

            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(sizeW,1 );
                return;
            }
        }
    }
}
