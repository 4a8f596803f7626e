package com.evlalor;

import android.graphics.PointF;

/**
 * A sticker together with how an editor is to place it. State 1 means the scale, position (the
 * top-left corner) and angle here are to be applied once when the sticker is put on a view.
 * groupType is the placement gravity and layer the scale type StickerView.addStickerStacked takes.
 */
public class StickerBean {
    private Sticker sticker;
    private String path;
    private String url;
    private float scale;
    private PointF position;
    private float angle;
    private int state;
    private boolean flipped;
    private int groupType;
    private int layer;

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public PointF getPosition() {
        return position;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setRotate(float rotate) {
        setAngle(rotate);
    }

    public void setRotation(float rotation) {
        setAngle(rotation);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        setState(status);
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setPadding(int groupType) {
        setGroupType(groupType);
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setLevel(int layer) {
        setLayer(layer);
    }
}
