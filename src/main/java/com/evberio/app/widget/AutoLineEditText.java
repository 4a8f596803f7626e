/*
 * An EditText that, whenever an edit changes the text length, sets the same text back and restores
 * the cursor that setText would otherwise move.
 */
package com.evberio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoLineEditText extends AppCompatEditText {
    public AutoLineEditText(Context context) {
        super(context);
    }

    public AutoLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        // The length check also ends the recursion: the setText call below replaces the text with
        // text of equal length, so it re-enters with lengthBefore equal to lengthAfter.
        if (lengthBefore != lengthAfter){
            int index = getSelectionStart();
            // 重新设置文本并恢复光标位置
            setText(text);
            setSelection(index);
        }
    }
}
