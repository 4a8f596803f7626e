/*
 * ScrollView that jumps to the bottom of its content each time its own size changes, so the end of
 * the content stays in view after a resize.
 */
package com.evberio.app.ui.print.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EditScrollView extends ScrollView {

    public EditScrollView(Context context) {
        super(context);
    }

    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run at once, so the scroll runs after the current layout pass has
        // applied the new size and positioned the children.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
