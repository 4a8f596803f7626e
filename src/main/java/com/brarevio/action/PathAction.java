/*
 * A freehand stroke. It stores an android.graphics.Path, a width, a color and the bounding box of
 * its points, and redraws the path with round joins and caps on each draw call. In eraser mode it
 * paints with the background bitmap as a shader, so the erased area shows the background. When the
 * shader is skipped or no bitmap exists, it paints white instead. The bounds grow through
 * updateBounds as points arrive and are read by the owner to crop exports.
 */
package com.brarevio.action;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;

import com.brarevio.BackgroundDrawable;

public class PathAction extends PaintAction
{
	private Path path;
	private BackgroundDrawable background;
	
	private int strokeWidth = 1;
	/**
	 * The value -1 marks a bound not yet set.
	 */
	private float minX=-1, minY=-1, maxX=-1, maxY=-1;
	private PointF centerPoint;
	private PointF anchorPoint;
	private boolean skipBitmapShader;
	private boolean eraser;
	public PathAction()
	{
		path = new Path();
	}
	
	public PathAction(float x, float y, int strokeWidth, int color, BackgroundDrawable background)
	{
		this.background = background;
		path = new Path();
		this.strokeWidth = strokeWidth;
		this.color = color;
		// moveTo followed by lineTo to the same point gives a single-touch stroke a segment that
		// draw can show.
		path.moveTo(x, y);
		path.lineTo(x, y);
		updateBounds(x, y);
	}
	
	/**
	 * Widens the box to include the point. Example: points (20,30) then (10,40) give minX 10, maxX
	 * 20, minY 30, maxY 40.
	 */
	private void updateBounds(float x, float y)
	{
		if(this.minX==-1) this.minX = x;
		else this.minX = Math.min(this.minX, x);
		if(this.minY==-1) this.minY = y;
		else this.minY = Math.min(this.minY, y);
		if(this.maxX==-1) this.maxX = x;
		else this.maxX = Math.max(this.maxX, x);
		if(this.maxY==-1) this.maxY = y;
		else this.maxY = Math.max(this.maxY, y);
	}
	
	/**
	 * 绘制动作
	 */
	@Override
	public void draw(Canvas canvas)
	{

		// 创建画笔
		Paint paint = new Paint();
		// 设置颜色
        paint.setAntiAlias(true);
        paint.setDither(true);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// 连接处更加平滑
		paint.setStrokeJoin(Paint.Join.ROUND);
		// 圆形笔帽 平滑
		paint.setStrokeCap(Paint.Cap.ROUND);
		if (eraser) {
			Bitmap bitmap = background.getBackgroundBitmap();
			// Both operands are always evaluated with the non-short-circuit operator; either a
			// skip request or a missing background bitmap falls back to white.
			if (!skipBitmapShader & bitmap != null)
				paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));		
			else
				paint.setColor(Color.WHITE);
		}	
		// 绘制路径
		canvas.drawPath(path, paint);
	}

	/**
	 * 添加点
	 */
	@Override
	public void addPoint(float x, float y) {
		// Extends the path with a straight segment to the new point and grows the bounds.
		this.path.lineTo(x, y);
		updateBounds(x, y);
	}

	public PointF getCenterPoint() {
		return centerPoint;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMaxY() {
		return maxY;
	}

	public PointF getAnchorPoint() {
		return anchorPoint;
	}

	public float getMinX() {
		return minX;
	} 
	
	public float getMinY() {
		return minY;
	} 
	
	public boolean isEraser() {
		return eraser;
	}

	public PathAction setEraser(boolean eraser) {
		this.eraser = eraser;
		return this;
	}

	/**
	 * Set only for the duration of an export draw, then reset.
	 */
	public void setSkipBitmapShader(boolean skipBitmapShader) {
		this.skipBitmapShader = skipBitmapShader;
	}

	public void setCenterPoint(PointF centerPoint) {
		this.centerPoint = centerPoint;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}

	public void setAnchorPoint(PointF anchorPoint) {
		this.anchorPoint = anchorPoint;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}
	
}
