/*
 * A TagFlowLayout subclass with no behaviour of its own: only the two-argument constructor, the
 * one used by XML inflation, calls setChildUnChecked, whose body is empty.
 */
package com.evberio.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

public class LabelFlowLayout extends TagFlowLayout{
    public LabelFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildUnChecked();
    }

    public LabelFlowLayout(Context context) {
        super(context);
    }




    private void setChildUnChecked(){
    }
}
