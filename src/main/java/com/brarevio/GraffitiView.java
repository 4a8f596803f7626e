/*
 * Records finger strokes as PathAction objects and repaints them onto a translucent SurfaceView.
 * In onTouchEvent, a press creates currentAction through startAction. Each move redraws the
 * background, every committed action and the growing stroke. A release appends the stroke to
 * actions and clears the redo list. undo and redo move the last action between actions and the
 * redo list, then repaint the whole scene. getBitmap renders every action into a view-sized
 * bitmap, and drawAndCrop cuts it to the union of stroke bounds plus padding.
 */
package com.brarevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.core.util.ObjectUtils;
import com.brarevio.action.PaintAction;
import com.brarevio.action.PathAction;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends SurfaceView implements SurfaceHolder.Callback {

	public GraffitiView(Context context) {
		super(context);
		initView();
	}

	public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public GraffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public enum ActionType {
		Point, Path, Line, Rect, Circle, FillecRect, FilledCircle, Eraser
	};

	private SurfaceHolder holder = null;
	private BackgroundDrawable background;
	/**
	 * Committed strokes in drawing order. The list is created in the first surfaceCreated and is
	 * null until then, which is why hasActions and undo test for null.
	 */
	private List<PaintAction> actions;
	private PaintAction currentAction = null;
	/**
	 * Stack of undone strokes, created on demand by getRedoActions; its last element is the next
	 * one redo restores.
	 */
	private List<PaintAction> redoActions;
	/**
	 * Set after the first surfaceCreated, so a later surface re-creation repaints the existing
	 * strokes instead of replacing the list.
	 */
	private boolean initialized;
	private int color = Color.BLACK; // 画笔颜色
	private ActionType actionType = ActionType.Path; // 类型
	private int strokeWidth = 5; // 画笔粗细
	/**
	 * True once the current stroke has been drawn by a move; ACTION_UP uses it to decide whether
	 * the stroke still needs a first paint.
	 */
	private boolean modified;
	private Paint paint;
	/**
	 * Export target set by getBitmap; drawAndCrop crops from this field, so it must be the bitmap
	 * behind the canvas passed in.
	 */
	private Bitmap bitmap;

	/**
	 * Extra pixels kept around the stroke bounds when cropping, and also applied as the view's
	 * padding by setBitmapPadding.
	 */
	private int padding = 10;
	private boolean eraserMode;

	public interface OnRedoKeyListener
	{
		public void onUndoStateChanged(boolean enabled);
		public void onRedoStateChanged(boolean enabled);
	}
	private OnRedoKeyListener redoKeyListener ;
	
	/**
	 * The surface sits above the window and uses a translucent pixel format, so pixels the
	 * background leaves transparent show what is beneath the view.
	 */
	private void initView() {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		setZOrderMediaOverlay(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		background = new BackgroundDrawable();
	}

	private List<PaintAction> getRedoActions()
	{
		if(redoActions == null)
		{
			this.redoActions = new ArrayList<>();
		}
		return redoActions;
	}
	
	private void setSkipBitmapShader(boolean skipBitmapShader, PaintAction action) {
		if (action instanceof PathAction)
			((PathAction) action).setSkipBitmapShader(skipBitmapShader);
	}
	
	/**
	 * Moves the newest stroke onto the redo stack and repaints background plus the remaining
	 * strokes, because a surface canvas cannot erase a single stroke.
	 */
	public boolean undo() {
		if (this.actions != null && this.actions.size()>0)
		{
			PaintAction undoAction = this.actions.remove(this.actions.size() - 1);
			getRedoActions().add(undoAction);
			Canvas canvas = holder.lockCanvas();
			background.draw(canvas);
			for (PaintAction action : this.actions) {
				action.draw(canvas);
			}
			holder.unlockCanvasAndPost(canvas);
			return true;
		}
		return false;
	}
	
	public boolean hasActions() {
		return this.actions != null  && this.actions.size()>0;
	}
	
	public boolean canRedo() {
		return getRedoActions().size()>0;
	}

	/**
	 * Draws every action onto the canvas while widening a bounding box from each PathAction's
	 * bounds. Eraser strokes skip the background shader here, so they paint white.
	 */
	public Bitmap drawAndCrop(Canvas cacheCanvas) {
		cacheCanvas.drawColor(Color.TRANSPARENT);
		float minX = -1, minY = -1, maxX = -1, maxY = -1;
		for (PaintAction action : actions) {
			setSkipBitmapShader(true, action);
			action.draw(cacheCanvas);
			setSkipBitmapShader(false, action);
			if (action instanceof PathAction) {

				if (minX == -1)
					minX = ((PathAction) action).getMinX();
				else
					minX = Math
							.min(minX, ((PathAction) action).getMinX());
				if (minY == -1)
					minY = ((PathAction) action).getMinY();
				else
					minY = Math
							.min(minY, ((PathAction) action).getMinY());
				if (maxX == -1)
					maxX = ((PathAction) action).getMaxX();
				else
					maxX = Math
							.max(maxX, ((PathAction) action).getMaxX());
				if (maxY == -1)
					maxY = ((PathAction) action).getMaxY();
				else
					maxY = Math
							.max(maxY, ((PathAction) action).getMaxY());
			}
		}
		cacheCanvas.drawBitmap(bitmap, 0, 0, paint);
		// 切割图片区域
		int x = Math.max((int) minX - getBitmapPadding(), 0);
		int y = Math.max((int) minY - getBitmapPadding(), 0);
		int w = Math.min(getWidth(), (int) (maxX - minX + 2 * getBitmapPadding()));
		int h = Math.min(getHeight(), (int) (maxY - minY + 2 * getBitmapPadding()));
		// 如果越界向左移动
		x = Math.min(x, bitmap.getWidth() - w);
		y = Math.min(y, bitmap.getHeight() - h);

		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}
	
	public boolean hasNonEraserActions() {
		if (ObjectUtils.isEmpty(this.actions))
			return false;
		for (int i=0; i < actions.size(); i++)
		{
			if (!((PathAction) actions.get(i)).isEraser()) 
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of undo: moves the newest undone stroke back onto actions, then repaints everything.
	 */
	public boolean redo() {
		List<PaintAction> redos = getRedoActions();
		if (redos.size()>0)
		{
			PaintAction redoAction = redos.remove(redos.size() - 1);
			this.actions.add(redoAction);
			Canvas canvas = holder.lockCanvas();
			background.draw(canvas);
			for (PaintAction action : this.actions) {
				action.draw(canvas);
			}
			holder.unlockCanvasAndPost(canvas);
			return true;
		}
		return false;
	}
	
	/**
	 * 获取图像位图
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		// A fresh bitmap the size of the view on each call, stored in the field so drawAndCrop can
		// crop from it.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// 画布
		Canvas canvas = new Canvas(bitmap);
		return drawAndCrop(canvas);
	}

	public int getBitmapPadding() {
		return padding;
	}

	/**
	 * 开始动作
	 */
	public void startAction(float x, float y) {
		// Only the Path type creates a stroke. For other types currentAction stays null, so later
		// move and release events are ignored. Color, width and eraser mode are copied into the
		// stroke at this point.
		switch (actionType) {
		case Path:
			currentAction = new PathAction(x, y, strokeWidth, color, background).setEraser(eraserMode);
			break;
		default:
			currentAction = null;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A cancelled gesture is neither drawn nor committed.
		if (action == MotionEvent.ACTION_CANCEL)
			return false;

		float x = event.getX();
		float y = event.getY();

		switch (action) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			modified = false;
			// 初始化操作
			startAction(x, y);
			break;
		// 移动
		case MotionEvent.ACTION_MOVE:
			if (currentAction == null)
				break;
			// The whole scene is redrawn on each move, because lockCanvas does not guarantee that
			// the previous frame's pixels are kept.
			Canvas canvas = holder.lockCanvas();
			background.draw(canvas);

			// 绘制每个操作
			for (PaintAction actionToDraw : actions) {
				actionToDraw.draw(canvas);
			}

			// 添加点
			currentAction.addPoint(x, y);
			currentAction.draw(canvas);
			holder.unlockCanvasAndPost(canvas);
			modified = true;
			break;
		// 松开
		case MotionEvent.ACTION_UP:
			if (currentAction == null)
				break;
			// 添加到操作集合
			actions.add(currentAction);
			// A new stroke makes the undone strokes unreachable, so the redo stack is emptied.
			if(ObjectUtils.isNotEmpty(this.redoActions))
			{
				this.redoActions.clear();
			}
			// A tap with no move has not been painted yet. Its path's zero-length segment with a
			// round cap shows as a dot.
			if (!modified) {
				canvas = holder.lockCanvas();
				background.draw(canvas);
				for (PaintAction actionToDraw : actions)
					actionToDraw.draw(canvas);
				currentAction.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}

			currentAction = null;
			
			// Only a finger release notifies the listener; undo and redo report through their
			// return value instead.
			if (this.redoKeyListener != null)
			{
				this.redoKeyListener.onUndoStateChanged(this.actions !=null && this.actions.size() > 0);
			    this.redoKeyListener.onRedoStateChanged(getRedoActions().size() > 0);
			}
			break;
		}
		return true;
	}

	public void setBitmapPadding(int padding) {
		this.padding = padding;
		// The crop padding and the view's own padding are kept equal.
		this.setPadding(padding, padding, padding, padding);
	}

	/**
	 * 设置笔画颜色
	 * 
	 * @param colorString
	 */
	public void setColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		this.color = Color.parseColor(colorString);
	}

	public void setEraser(boolean eraserMode)
	{
		// Takes effect from the next stroke; a stroke in progress keeps the mode it started with.
		this.eraserMode = eraserMode;
	}
	
	public void setOnRedoKeyListener(OnRedoKeyListener listener)
	{
		this.redoKeyListener = listener;
	}
	
	/**
	 * 设置笔画大小
	 * 
	 * @param size
	 */
	public void setSize(int size) {
		this.strokeWidth = size;
	}

	/**
	 * 设置形状类型
	 * 
	 * @param type
	 */
	public void setType(ActionType type) {
		this.actionType = type;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("GraffitiView", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("GraffitiView", "surfaceCreated");
		// Later re-creations repaint background and all strokes, since a new surface starts
		// without the old pixels.
		if (initialized) {
			Canvas canvas = this.holder.lockCanvas();
			background.draw(canvas);
			for (PaintAction action : actions)
				action.draw(canvas);
			this.holder.unlockCanvasAndPost(canvas);
		} else {
			Canvas canvas = this.holder.lockCanvas();
			background.draw(canvas);
			this.holder.unlockCanvasAndPost(canvas);
			actions = new ArrayList<PaintAction>();
			initialized = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("GraffitiView", "surfaceDestroyed");
	}
    
	public void setColor(int color)
	{
		this.color = color;
	}
    
}
