/*
 * Collects Disposables so they can be released together. The CompositeDisposable is created lazily
 * on the first add or addAll, and clear disposes everything held and drops the container, so the
 * next add starts a fresh one.
 */
package com.core.rxjava;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * RxJava管理器
 */
public class RxManager {


    private CompositeDisposable disposables;

    public void add(Disposable subscription) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    public void addAll(List<Disposable> subscriptionList) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // A null list still creates the container but adds nothing.
        if (subscriptionList != null) {
            for (Disposable subscription : subscriptionList) {
                disposables.add(subscription);
            }
        }
    }

    /**
     * 清空订阅
     */
    public void clear() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }
}
