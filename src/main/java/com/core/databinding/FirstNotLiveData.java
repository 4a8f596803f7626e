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

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // The first value delivered to each observer, including the value replayed on subscribe,
        // is dropped. Observers are told apart by toString().
        super.observe(owner, t -> {
            String id = observer.toString();
            if (seenObservers.contains(id)) {
                observer.onChanged(t);
            } else {
                seenObservers.add(id);
            }
        });
    }
}
