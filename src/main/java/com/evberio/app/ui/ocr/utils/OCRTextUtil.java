/*
 * Joins OCR lines into one string with a newline between each pair and none at the end. For
 * example, ["a", "b"] gives "a\nb", and an empty list gives "".
 */
package com.evberio.app.ui.ocr.utils;

import java.util.List;

/**
 * OCR结果处理
 */
public class OCRTextUtil {

    /**
     * 拼接识别结果，每行之间用换行分隔（与OCR编辑页拼接方式一致）
     *
     * @param results 识别出的各行文字
     * @return 拼接后的文字
     */
    public static String joinResults(List<String> results) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < results.size(); i++) {
            builder.append(results.get(i));
            if (i != results.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
