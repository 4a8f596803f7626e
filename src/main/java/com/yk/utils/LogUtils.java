/*
 * Logs a message to logcat, prefixed with "(file:line)" of the caller. The caller is found by
 * scanning the current stack trace for a method with the given name and taking the frame after it.
 * Long text is split into 2000-character pieces. checkThread and test have empty bodies.
 */
package com.yk.utils;

import android.util.Log;

public class LogUtils {

    public static void checkThread(Object o) {
    }

    private static void showLog(String tag, String str, String callListtenerName) {
        StringBuffer sb = new StringBuffer();
        try {
            StackTraceElement traceElements[] = Thread.currentThread().getStackTrace();
            int traceElementsLen = traceElements.length;
            int callListtenerIndex = -1;
            //比较callListtenerName
            for (int i = 0; i < traceElementsLen; i++) {
                if (traceElements[i].getMethodName().compareTo(callListtenerName) == 0) {
                    // Stack frames run from innermost outward, so the next frame is the one that
                    // called the named method.
                    callListtenerIndex = i + 1; //访问递加
                    break;
                }
            }
            int currentCallIndex = callListtenerIndex; // 这个表示上一层调的地方
            // If the name was not found, the index stays -1 and this access throws. The catch
            // below then logs the message without a prefix.
            String shortFileName = traceElements[currentCallIndex].getFileName(); //这是文件名   aa.java
            int line = traceElements[currentCallIndex].getLineNumber(); // 这是行号  451

            sb.append("(");
            sb.append(shortFileName);
            sb.append(":");
            sb.append(line);
            sb.append(")");
        } catch (Exception e) {	//可能会出现越界情况
            e.printStackTrace();
        }
        sb.append(str);    //打印调用位置等信息 加真实的打印信息
        str = sb.toString();

        //此处做个优化,防止str过长时,logcat看不到后面的log
        int maxLogSize = 2000;  //最大长度
        // Runs length/2000 + 1 times. For example, 4500 characters give pieces 0–2000, 2000–4000
        // and 4000–4500.
        for (int i = 0; i <= str.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > str.length() ? str.length() : end;
            Log.d(tag, str.substring(start, end));
        }

    }

    public static void test(Object... vars) {
    }
}
