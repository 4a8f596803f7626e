/*
 * A CommonTabLayout in which setCurrentTab ignores index -1, so callers can pass "no tab" without
 * changing the selection. The constructors only forward to the superclass.
 */
package com.evberio.app.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

public class MainTabLayout extends CommonTabLayout {
    private final int noTabIndex = -1;

    public MainTabLayout(Context context) {
        super(context);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        // Only -1 is filtered. Any other value, including other negatives, goes straight to the
        // superclass.
        if (currentTab == noTabIndex) {
            return;
        }
        super.setCurrentTab(currentTab);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
