package com.evlato.proxy;

import android.content.Context;

import com.lanlenor.globallibrary.umeng.MobClickAgentUtil;

import java.util.Map;

/**
 * Thin pass-through to MobClickAgentUtil. Keeping the calls here means EventUtils never references
 * that library directly.
 */
public class MobClickAgentProxy {
    /**
     * 友盟事件埋点
     *
     * @param context 上下文对象
     * @param event   事件ID
     */
    public static void trackEvent(Context context, String event) {
        MobClickAgentUtil.onEvent(context, event);
    }

    /**
     * 友盟带label事件埋点
     *
     * @param context 上下文对象
     * @param event   事件ID
     * @param label   标签字符串
     */
    public static void trackEventLabel(Context context, String event, String label) {
        MobClickAgentUtil.onEventWithLabel(context, event, label);
    }

    /**
     * 友盟自定义事件埋点
     *
     * @param context 上下文对象
     * @param event   事件ID
     * @param map     属性
     */
    public static void trackEventParams(Context context, String event, Map<String, Object> map) {
        MobClickAgentUtil.onEventWithMap(context, event, map);
    }
}
