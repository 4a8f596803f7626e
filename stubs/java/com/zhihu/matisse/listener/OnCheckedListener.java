package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse's OnCheckedListener (Matisse is not served): told when "original" is
 * switched.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
