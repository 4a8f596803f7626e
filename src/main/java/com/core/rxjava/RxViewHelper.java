/*
 * Attaches click listeners to views. It can set one plain listener on many views, or put a
 * listener behind a one-second throttle that returns Disposables for later release, for example
 * through RxManager.addAll.
 */
package com.core.rxjava;

import android.view.View;

import com.core.util.ObjectUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * RX View 相关辅助
 */
public class RxViewHelper {

    /**
     * 为有效的View设置点击监听
     */
    public static void setOnClickListeners(final View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (ObjectUtils.isNotEmpty(view))
                view.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击间隔，防止多次点击
     */
    public static Disposable throttleClick(final View view, final View.OnClickListener listener) {
        // throttleFirst passes the first click and drops the others for one second after it, so
        // clicks at 0 ms, 400 ms and 1200 ms call listener.onClick only at 0 and 1200 ms.
        return RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        listener.onClick(view);
                    }
                });
    }

    /**
     * 设置点击间隔，防止多次点击
     */
    public static List<Disposable> throttleClicks(View.OnClickListener listener, View... views) {
        List<Disposable> subscriptionList = new ArrayList<>();
        // A null array or a null view is skipped, so the result is an empty list rather than null.
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    Disposable subscription = throttleClick(view, listener);
                    subscriptionList.add(subscription);
                }
            }
        }
        return subscriptionList;
    }
}
