/*
 * An EditText whose text-selection menu, suggestions and insertion handle can be switched off
 * through one flag, showMenu. The selection callback, isSuggestionsEnabled and the touch handlers
 * all read that flag at the time of each event, so setIsShowMenu takes effect on the next touch or
 * selection. initListeners runs from every constructor, so each instance gets the blocking
 * callback and the touch listener.
 */
package com.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

public class MenuHidingEditText extends AppCompatEditText {
    private final Context context;
    /**
     * Starts true, so a view behaves like a plain EditText until setIsShowMenu(false) is called.
     */
    private boolean showMenu = true;

    public MenuHidingEditText(Context context) {
        super(context);
        this.context = context;
        initListeners();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListeners();
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initListeners();
    }

    private void initListeners() {
        setCustomSelectionActionModeCallback(new BlockedActionModeCallback());
        // showMenu is read only here, during construction, when it is still true; later
        // setIsShowMenu calls do not change long-clickability.
        setLongClickable(showMenu);
        // When the menu is hidden, focus is dropped and requested again on each touch; returning
        // false lets the event go on to onTouchEvent.
        setOnTouchListener((v, event) -> {
            if (!showMenu) {
                clearFocus();
                requestFocus();
            }
            return false;
        });
    }

    // Turns off the editor's insertion handle through reflection on TextView internals.
    private void disableInsertionController() {
        Field field;
        try {
            // Reads TextView's Editor instance and then clears its mInsertionControllerEnabled
            // flag; if any field or class is not found, the exception is caught and the handle
            // stays as it was.
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object object = field.get(this);
            field = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled");
            field.setAccessible(true);
            field.set(object, false);
        } catch (Exception exception) {
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return showMenu;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showMenu && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs on every ACTION_DOWN while hidden, before the superclass handles the press.
            disableInsertionController();
        }
        return super.onTouchEvent(event);
    }

    private class BlockedActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false from onCreateActionMode makes Android abort the selection action
            // mode, so no copy or paste menu appears.
            return showMenu;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    public void setIsShowMenu(boolean show){
        this.showMenu = show;
    }
}
