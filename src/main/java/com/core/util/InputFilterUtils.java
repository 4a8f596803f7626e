package com.core.util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input rules for password fields: at most 12 characters, only visible ASCII characters (letters,
 * digits, symbols; no spaces or other scripts).
 */
public class InputFilterUtils {
    public static final int PASSWORD_MAX_LENGTH = 12;

    public static void applyInputFilter(EditText editText) {
        InputFilter visibleAscii = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c > ' ' && c < 127) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept;
        };
        editText.setFilters(new InputFilter[]{visibleAscii, new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH)});
    }
}
