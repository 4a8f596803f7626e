/*
 * Static RxJava 2 helpers applied through compose. justObservable wraps one value, and
 * handleResponse unwraps a server CoreResponse into its data or an ApiException error. The
 * transformers each apply a fixed pair of subscribe and observe schedulers and move disposal to
 * the io scheduler.
 */
package com.core.rxjava;

import com.core.http.ApiException;
import com.core.http.response.CoreResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * RxJava 操作助手
 */
public class RxSchedulersHelper {

    /**
     * Emits data once and completes, unless the subscriber has already disposed. A null data is
     * rejected by the RxJava 2 emitter and reaches the subscriber as a NullPointerException error
     * rather than an item, and an exception thrown while emitting is turned into onError.
     */
    public static <T> Observable<T> justObservable(T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                if (!e.isDisposed()) {
                    try {
                        e.onNext(data);
                        e.onComplete();
                    } catch (Exception ex) {
                        e.onError(ex);
                    }
                }
            }
        });
    }


    /**
     * 处理服务器返回数据
     */
    public static <T> ObservableTransformer<CoreResponse<T>, T> handleResponse() {
        return new ObservableTransformer<CoreResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<CoreResponse<T>> upstream) {
                return upstream.flatMap(new Function<CoreResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(CoreResponse<T> tResponse) {
                        // Three outcomes per response: null becomes an ApiException with the fixed
                        // network-failure message, and isSuccess() emits getData() through
                        // justObservable. Anything else becomes an ApiException built from the
                        // head's ret code and msg.
                        if (tResponse == null)
                            return Observable.error(new ApiException("网络请求失败"));
                        else if (tResponse.isSuccess()) {
                            return justObservable(tResponse.getData());
                        } else {
                            return Observable.error(new ApiException(tResponse.getHead().getRet(), tResponse.getHead().getMsg()));
                        }
                    }
                });
            }
        };

    }

    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // Subscribes, observes and disposes on the io scheduler, for chains whose result
                // is consumed off the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * 在子线程发射数据在主线程接收
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // Upstream work runs on io and downstream callbacks on the Android main thread;
                // disposal is moved to io so upstream cleanup does not run on the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * 在子线程发射数据在主线程接收
     */
    public static <T> FlowableTransformer<T, T> flowableIoToMainTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Flowable counterpart of ioToMainTransformer with the same three schedulers.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }


    /**
     * 在主线程发射数据在主线程接收
     */
    public static <T> ObservableTransformer<T, T> mainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // Both subscription and delivery happen on the main thread, while disposal still
                // runs on io like the other transformers.
                return upstream
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }


}
