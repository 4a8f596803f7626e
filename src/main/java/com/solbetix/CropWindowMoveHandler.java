package com.solbetix;

import android.graphics.RectF;

/**
 * Moves or resizes the crop window of a {@link CropWindowHandler} for one touch gesture: the
 * handle {@link Type} hit at touch down decides which edges follow the finger.
 */
final class CropWindowMoveHandler {

    enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final CropWindowHandler handler;
    /**
     * Distance from the touch point to the edges it drags, kept for the whole gesture so the
     * edge stays under the finger where it was grabbed.
     */
    private final float offsetX;
    private final float offsetY;

    CropWindowMoveHandler(Type type, CropWindowHandler handler, float touchX, float touchY) {
        this.type = type;
        this.handler = handler;
        RectF rect = handler.getCropRectCopy();
        offsetX = touchX - (movesLeft() || type == Type.CENTER ? rect.left : rect.right);
        offsetY = touchY - (movesTop() || type == Type.CENTER ? rect.top : rect.bottom);
    }

    private boolean movesLeft() {
        return type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT || type == Type.LEFT;
    }

    private boolean movesRight() {
        return type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT || type == Type.RIGHT;
    }

    private boolean movesTop() {
        return type == Type.TOP_LEFT || type == Type.TOP_RIGHT || type == Type.TOP;
    }

    private boolean movesBottom() {
        return type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT || type == Type.BOTTOM;
    }

    /**
     * Follows the finger at (x, y). The window stays inside bounds and at least minSize on each
     * side; with aspectRatio (width / height) above 0 it keeps that ratio, anchored at the
     * opposite corner or edge.
     */
    void move(float x, float y, RectF bounds, float minSize, float aspectRatio) {
        RectF old = handler.getCropRectCopy();
        RectF rect = new RectF(old);
        float nx = x - offsetX;
        float ny = y - offsetY;
        if (type == Type.CENTER) {
            float w = old.width();
            float h = old.height();
            rect.left = clamp(nx, bounds.left, bounds.right - w);
            rect.top = clamp(ny, bounds.top, bounds.bottom - h);
            rect.right = rect.left + w;
            rect.bottom = rect.top + h;
            handler.setCropRect(rect);
            return;
        }
        if (movesLeft()) {
            rect.left = clamp(nx, bounds.left, old.right - minSize);
        } else if (movesRight()) {
            rect.right = clamp(nx, old.left + minSize, bounds.right);
        }
        if (movesTop()) {
            rect.top = clamp(ny, bounds.top, old.bottom - minSize);
        } else if (movesBottom()) {
            rect.bottom = clamp(ny, old.top + minSize, bounds.bottom);
        }
        if (aspectRatio > 0) {
            keepRatio(old, rect, bounds, aspectRatio);
        }
        handler.setCropRect(rect);
    }

    private void keepRatio(RectF old, RectF rect, RectF bounds, float ratio) {
        // The dragged width leads; a pure top or bottom drag leads with its height.
        float w = movesLeft() || movesRight() ? rect.width() : rect.height() * ratio;
        float anchorX = movesLeft() ? old.right : movesRight() ? old.left : old.centerX();
        float anchorY = movesTop() ? old.bottom : movesBottom() ? old.top : old.centerY();
        float maxW = movesLeft() ? anchorX - bounds.left : movesRight() ? bounds.right - anchorX
                : 2 * Math.min(anchorX - bounds.left, bounds.right - anchorX);
        float maxH = movesTop() ? anchorY - bounds.top : movesBottom() ? bounds.bottom - anchorY
                : 2 * Math.min(anchorY - bounds.top, bounds.bottom - anchorY);
        w = Math.min(w, maxW);
        float h = w / ratio;
        if (h > maxH) {
            h = maxH;
            w = h * ratio;
        }
        rect.left = movesLeft() ? anchorX - w : movesRight() ? anchorX : anchorX - w / 2;
        rect.right = rect.left + w;
        rect.top = movesTop() ? anchorY - h : movesBottom() ? anchorY : anchorY - h / 2;
        rect.bottom = rect.top + h;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
