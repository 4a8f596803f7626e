package com.core.databinding;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashSet;
import java.util.Set;

/**
 * 继承 MutableLiveData，避免页面重新加载的时候还是执行已经接收到的数据。
 */
public class FirstNotLiveData<T> extends MutableLiveData<T> {

    private Set<String> seenObservers = new HashSet<>();
    private volatile boolean valueSet;

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Once a value has been set or posted, the first value delivered to each observer, the
        // one replayed on subscribe, is dropped. Observers are told apart by toString().
        if (!valueSet) {
            seenObservers.add(observer.toString());
        }
        super.observe(owner, t -> {
            String id = observer.toString();
            if (seenObservers.contains(id)) {
                observer.onChanged(t);
            } else {
                seenObservers.add(id);
            }
        });
    }

    @Override
    public void postValue(T value) {
        valueSet = true;
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        valueSet = true;
        super.setValue(value);
    }
}
