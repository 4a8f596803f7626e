/*
 * Shared key strings and lookup helpers for the oral-arithmetic screens. Grade, term and
 * textbook-version values are the raw strings stored in preferences and sent with requests. The
 * three name methods map each value to a localized display string from resources and return an
 * empty string for unknown keys. CALLBACK_VALUE names the entries read out of view-model results.
 */
package com.evberio.app.ui.oral_arithmetic;

import com.core.util.StringUtils;
import com.evberio.app.R;

public class OralArithmeticConstant {
    /**
     * Keys into the result objects the activity reads. A material success is read with KEY_GRADE,
     * KEY_TERM, KEY_BOOK_VER and KEY_COURSE_LIST, and an exercise result with KEY_HTML.
     */
    public interface CALLBACK_VALUE {
        String KEY_GRADE = "GRADE";
        String KEY_TERM = "TERM";
        String KEY_BOOK_VER = "BOOK_VER";
        String KEY_COURSE_LIST = "COURSE_LIST";
        String KEY_HTML = "HTML";
        String KEY_COURSE_TYPE = "COURSE_TYPE";
        String KEY_SELECTED_KEY_POINT_ID = "SELECTED_KEY_POINT_ID";
        String KEY_QUESTION_COUNT = "QUESTION_COUNT";
    }

    /**
     * These exact strings are persisted by the activity and matched in switch cases. If one is
     * changed, a previously stored value no longer matches any case and getBookVerName returns an
     * empty string for it.
     */
    public interface ORAL_ARITHMETIC_BOOK_VER {
        String PEP_VERSION = "人教版";
        String BNU_VERSION = "北师大";
        String JIANGSU_VERSION = "苏教版";
    }

    public interface ORAL_ARITHMETIC_TERM {
        String LAST_TERM = "上学期";
        String NEXT_TERM = "下学期";
    }

    public interface ORAL_ARITHMETIC_GRADE {
        String PRE_GRADE = "学龄前";
        String GRADE_1 = "一年级";
        String GRADE_2 = "二年级";
        String GRADE_3 = "三年级";
        String GRADE_4 = "四年级";
        String GRADE_5 = "五年级";
        String GRADE_6 = "六年级";
    }

    /**
     * Course types are kept as strings but parsed with Integer.parseInt before being sent, so each
     * must stay a decimal integer.
     */
    public interface COURSE_TYPE {
        String TYPE_0 = "0";
        String TYPE_1 = "1";
        String TYPE_2 = "2";
    }

    /**
     * Interface fields are implicitly public static final, which fixes only the array references;
     * each element stays writable and is shared by every reader.
     */
    public interface COURSE_GEAR {
        int[] itemCountsA = {10, 20, 30};
        int[] itemCountsB = {10, 20, 30};
        int[] itemLimitsA = {6, 10};
        int[] itemCountsC = {10, 20, 30};
        int[] itemCountsD = {10, 20, 30};
        int[] itemLimitsB = {6, 10};
    }

    /**
     * The activity sends TYPE_CODE_1 when it creates an exercise.
     */
    public interface DEVICE_TYPE {
        String TYPE_CODE_0 = "0";
        String TYPE_CODE_1 = "1";
    }


    /**
     * The switch matches the key with equals against the ORAL_ARITHMETIC_GRADE constants. A null
     * key throws NullPointerException, while an unknown key, such as a stored string that matches
     * no constant, yields an empty label.
     */
    public static String getGradeName(String key) {
        switch (key) {
            case ORAL_ARITHMETIC_GRADE.PRE_GRADE:
                return StringUtils.getString(R.string.oral_arithmetic_grade_pre);
            case ORAL_ARITHMETIC_GRADE.GRADE_1:
                return StringUtils.getString(R.string.oral_arithmetic_grade_1);
            case ORAL_ARITHMETIC_GRADE.GRADE_2:
                return StringUtils.getString(R.string.oral_arithmetic_grade_2);
            case ORAL_ARITHMETIC_GRADE.GRADE_3:
                return StringUtils.getString(R.string.oral_arithmetic_grade_3);
            case ORAL_ARITHMETIC_GRADE.GRADE_4:
                return StringUtils.getString(R.string.oral_arithmetic_grade_4);
            case ORAL_ARITHMETIC_GRADE.GRADE_5:
                return StringUtils.getString(R.string.oral_arithmetic_grade_5);
            case ORAL_ARITHMETIC_GRADE.GRADE_6:
                return StringUtils.getString(R.string.oral_arithmetic_grade_6);
            default:
                return "";
        }
    }

    /**
     * Same lookup for terms: LAST_TERM maps to oral_arithmetic_term_last, NEXT_TERM to
     * oral_arithmetic_term_next, and anything else to an empty string; a null key throws.
     */
    public static String getTermName(String key) {
        switch (key) {
            case ORAL_ARITHMETIC_TERM.LAST_TERM:
                return StringUtils.getString(R.string.oral_arithmetic_term_last);
            case ORAL_ARITHMETIC_TERM.NEXT_TERM:
                return StringUtils.getString(R.string.oral_arithmetic_term_next);
            default:
                return "";
        }
    }

    public static String getBookVerName(String key) {
        switch (key) {
            case ORAL_ARITHMETIC_BOOK_VER.PEP_VERSION:
                return StringUtils.getString(R.string.oral_arithmetic_book_ver_pep);
            case ORAL_ARITHMETIC_BOOK_VER.BNU_VERSION:
                return StringUtils.getString(R.string.oral_arithmetic_book_ver_bnu);
            case ORAL_ARITHMETIC_BOOK_VER.JIANGSU_VERSION:
                return StringUtils.getString(R.string.oral_arithmetic_book_ver_jiangsu);
            default:
                return "";
        }
    }
}
