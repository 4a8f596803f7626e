/*
 * Keeps a list of label paper entries as one JSON string in shared preferences under one key, and
 * converts paper lengths to and from screen pixels through dp using the display density. The 20,
 * 35 and 300 bounds are only exposed as constants; neither conversion method clamps to them.
 */
package com.evlalor.label.utils;

import android.content.res.Resources;

import com.core.util.CoreJsonUtil;
import com.core.util.SPUtils;
import com.evlalor.label.bean.LabelPaperBean;

import java.util.List;

public class PaperUtil {
    public static final int MIN_PAPER_LENGTH = 20;//纸长最小值
    public static final int DEFAULT_PAPER_LENGTH = 35;//纸长默认值
    public static final int MAX_PAPER_LENGTH = 300;//纸长最大值
    private static String PAPER_KEY = "PAPER_KEY";
    private static float PAPER_RATIO = 0.85f;//纸长与显示长度之间换算用的比例
    private static float PAPER_UNIT = 0.125f;//纸长与显示长度之间换算用的单位

    public static List<LabelPaperBean> getPapers() {
        return CoreJsonUtil.fromJsonList(SPUtils.getInstance().getString(PAPER_KEY), LabelPaperBean.class);
    }

    public static void savePapers(List<LabelPaperBean> papers) {
        String paperJson = CoreJsonUtil.toJson(papers);
        SPUtils.getInstance().put(PAPER_KEY, paperJson);
    }

    private static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    private static int pxToDp(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / scale);
    }

    /**
     * Divides the length by 0.125, multiplies by 0.85 to get dp, then multiplies by density and
     * truncates: 35 gives 280, then 238 dp, then 476 px at density 2.
     */
    public static int paperUnitToPx(float paperLengthMm) {
        return dpToPx(paperLengthMm / PAPER_UNIT * PAPER_RATIO);
    }

    /**
     * Inverse of paperUnitToPx: px is first truncated to whole dp, then dp / 0.85 * 0.125 is
     * rounded up, so a round trip can land a unit away from the starting length.
     */
    public static int toPaperLength(int px) {
        float dpValue = pxToDp(px);
        return (int) Math.ceil((dpValue / PAPER_RATIO) * PAPER_UNIT);
    }
}
