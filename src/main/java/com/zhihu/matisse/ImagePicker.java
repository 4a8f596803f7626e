package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.core.constants.CoreConstants;
import com.evberio.puzzle.activity.PuzzleImagePickerActivity;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

/**
 * Opens the picture picker set up for each task. The pictures come back (compressed) under
 * request code 98: "pic" (the first) and "pics", with "backupPaths" when backup copies are kept;
 * modes 1 and 2 crop the first picture, mode 4 prints one picture or puzzles several, and the
 * puzzle picker opens the puzzle editor itself.
 */
public final class ImagePicker {
    private static final int REQUEST_CODE = CoreConstants.ACTIVITY_REQUEST_CODE.IMAGEPICKER;
    /**
     * The longest a puzzle picture may be: height 3 times its width.
     */
    private static final float PUZZLE_MAX_RATIO = 3f;
    private static final int PUZZLE_MAX_COUNT = 9;

    private ImagePicker() {
    }

    private static SelectionSpec spec(int maxSelectable, int mode) {
        SelectionSpec spec = SelectionSpec.getCleanInstance();
        spec.themeId = R.style.AppTheme;
        spec.maxSelectable = maxSelectable;
        spec.mode = mode;
        spec.compress = true;
        spec.hasInited = true;
        return spec;
    }

    private static Intent picker(Context context) {
        return new Intent(context, MatisseActivity.class);
    }

    /**
     * Note pictures: up to max, each also kept as a backup copy.
     */
    public static void pickNotePictures(Activity activity, int max) {
        spec(max, 0).keepBackup = true;
        activity.startActivityForResult(picker(activity), REQUEST_CODE);
    }

    /**
     * Avatar: one picture, picked with a tap.
     */
    public static void pickAvatar(Activity activity) {
        spec(1, 8);
        activity.startActivityForResult(picker(activity), REQUEST_CODE);
    }

    /**
     * A picture to replace one in a puzzle, picked with a tap; the result goes to the fragment.
     */
    public static void pickPuzzleReplacement(Fragment fragment) {
        spec(1, 8);
        fragment.startActivityForResult(picker(fragment.requireContext()), REQUEST_CODE);
    }

    /**
     * Feedback pictures: up to max.
     */
    public static void pickFeedbackPictures(Activity activity, int max) {
        spec(max, 0);
        activity.startActivityForResult(picker(activity), REQUEST_CODE);
    }

    /**
     * Up to max pictures for the given mode (4: print one picture, 8: one picture picked with a
     * tap).
     */
    public static void pickPictures(Activity activity, int max, int mode) {
        spec(max, mode);
        activity.startActivityForResult(picker(activity), REQUEST_CODE);
    }

    /**
     * Up to max pictures, compressed or as they are.
     */
    public static void pickPictures(Activity activity, int max, boolean compress) {
        spec(max, 0).compress = compress;
        activity.startActivityForResult(picker(activity), REQUEST_CODE);
    }

    /**
     * Pictures for a preset puzzle (mode 5) in the puzzle picker.
     */
    public static void pickPuzzlePictures(Activity activity, int mode) {
        pickPuzzlePictures(activity, mode, false);
    }

    /**
     * Pictures for a puzzle (mode 5 preset, 6 custom) in the puzzle picker.
     */
    public static void pickPuzzlePictures(Activity activity, int mode, boolean puzzle) {
        SelectionSpec spec = spec(PUZZLE_MAX_COUNT, mode);
        spec.maxRatio = PUZZLE_MAX_RATIO;
        spec.forPuzzle = puzzle;
        activity.startActivityForResult(new Intent(activity, PuzzleImagePickerActivity.class), REQUEST_CODE);
    }
}
