/*
 * Holds an adjust direction as an int and an adjust point as a float, with plain getters and
 * setters and no checks on either value.
 */
package com.evberio.puzzle.bean;

public class AdjustLine {
    //调整方向
    private int adjustDirection;
    //调整点
    private float adjustPoint;

    public int getAdjustDirection() {
        return adjustDirection;
    }

    public float getAdjustPoint() {
        return adjustPoint;
    }

    public void setAdjustDirection(int adjustDirection) {
        this.adjustDirection = adjustDirection;
    }

    public void setAdjustPoint(float adjustPoint) {
        this.adjustPoint = adjustPoint;
    }
}
