package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

/**
 * Stand-in for Matisse's SelectionSpec (Matisse is not served): the settings of the picture
 * picker, one shared instance. mode, compress, keepBackup, limitRatio, maxRatio and forPuzzle are
 * the app's additions to the library: mode (what is done with the picked pictures), compress them,
 * keepBackup also keep backup copies, limitRatio refuse pictures longer than maxRatio (height to
 * width, either way) in mode 7, forPuzzle the pick is for a puzzle.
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
    public int mode;
    public boolean compress;
    public boolean keepBackup;
    public boolean limitRatio;
    public float maxRatio;
    public boolean forPuzzle;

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
        mode = 0;
        compress = false;
        keepBackup = false;
        limitRatio = false;
        maxRatio = Float.MAX_VALUE;
        forPuzzle = false;
    }

    public boolean needOrientationRestriction() {
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
