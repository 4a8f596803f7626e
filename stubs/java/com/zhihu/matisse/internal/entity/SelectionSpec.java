package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

/**
 * Stand-in for Matisse's SelectionSpec (Matisse is not served): the settings of the picture
 * picker, one shared instance. B, x, y, z, A and C are the app's additions to the library, named
 * as its code reads them: B the mode (what is done with the picked pictures), x compress them,
 * y also keep backup copies, z refuse pictures longer than A (height to width, either way) in mode
 * 7, C the pick is for a puzzle.
 */
public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int themeId;
    public int orientation;
    public int maxSelectable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public boolean originalable;
    public int originalMaxSize;
    public boolean hasInited;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    public int B;
    public boolean x;
    public boolean y;
    public boolean z;
    public float A;
    public boolean C;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /**
     * The shared instance back at its defaults, ready to be set up for a new pick.
     */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        themeId = 0;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        maxSelectable = 1;
        capture = false;
        captureStrategy = null;
        spanCount = 4;
        originalable = false;
        originalMaxSize = Integer.MAX_VALUE;
        hasInited = false;
        onSelectedListener = null;
        onCheckedListener = null;
        B = 0;
        x = false;
        y = false;
        z = false;
        A = Float.MAX_VALUE;
        C = false;
    }

    public boolean needOrientationRestriction() {
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
