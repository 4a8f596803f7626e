/*
 * Static event-reporting helpers that take a context, an event name and an optional label or map;
 * each method returns at once without using its arguments.
 */
package com.lanlenor.globallibrary.umeng;

import android.content.Context;

import java.util.Map;

public class MobClickAgentUtil {
    public static void onEvent(Context context, String event) {
    }

    public static void onEventWithLabel(Context context, String event, String label) {
    }

    public static void onEventWithMap(Context context, String event, Map<String, Object> map) {
    }
}
