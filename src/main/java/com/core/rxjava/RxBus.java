package com.core.rxjava;

import com.hwangjr.rxbus.Bus;

/**
 * The app's event bus, over the hwangjr RxBus. Events are tagged strings; a post with a tag alone
 * carries the tag itself as the event, so String subscribers of that tag receive it.
 */
public final class RxBus {
    private RxBus() {
    }

    private static Bus bus() {
        return com.hwangjr.rxbus.RxBus.get();
    }

    public static void register(Object object) {
        bus().register(object);
    }

    public static void unregister(Object object) {
        bus().unregister(object);
    }

    public static void post(String tag, Object event) {
        bus().post(tag, event);
    }

    public static void post(String tag) {
        post(tag, tag);
    }

    public static void postTag(String tag) {
        post(tag);
    }
}
