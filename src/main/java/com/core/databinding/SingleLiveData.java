/*
 * A LiveData that delivers each set or posted value at most once. A shared pending flag is raised
 * by every write and consumed by the first observer wrapper that receives the value. A newly
 * attached observer therefore does not get the stored value replayed unless a new write is still
 * pending.
 */
package com.core.databinding;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 继承 MutableLiveData，避免页面重新加载的时候还是执行已经接收到的数据。
 */
public class SingleLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // The compare-and-set lowers the flag atomically, so with several observers only the
            // first one dispatched sees each value. A null written by clear() is delivered in the
            // same way.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void postValue(T value) {
        pending.set(true);
        super.postValue(value);
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void clear() {
        setValue(null);
    }
}
