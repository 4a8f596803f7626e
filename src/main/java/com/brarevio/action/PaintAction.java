/*
 * Base type for one recorded drawing step that gathers points and paints itself onto a canvas.
 */
package com.brarevio.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class PaintAction {
	/**
	 * 画笔颜色
	 */
	protected int color = Color.BLACK;
	
	PaintAction() {
		
	}
	
	PaintAction(int color) {
		this.color = color;
	}
	
	public abstract void draw(Canvas canvas);
	
	public abstract void addPoint(float x, float y);
	
	
}
