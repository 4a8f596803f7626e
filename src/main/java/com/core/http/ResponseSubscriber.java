/*
 * An RxJava observer that reduces a request's outcome to two callbacks, onSuccess for each emitted
 * item and onFail with a code and message. onError sorts failures into three groups: ApiException
 * keeps its own code, connection-level exceptions become CODE_NETWORK_ERROR, and anything else
 * becomes CODE_UNKNOWN. Subclasses can override addDisposable to collect the subscription for
 * later disposal.
 */
package com.core.http;

import com.alibaba.sdk.android.oss.ClientException;
import com.core.R;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ResponseSubscriber<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        addDisposable(disposable);
    }

    @Override
    public void onComplete() {}

    /**
     * Called from onSubscribe with each new subscription; the default does nothing.
     */
    public void addDisposable(Disposable disposable) {}

    @Override
    public void onError(Throwable e) {
        // ApiException is checked first so server-reported codes are not turned into generic
        // network errors.
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            onFail(exception.getCode(), exception.getMessage());
        } else if (e instanceof UnknownHostException || e instanceof ClientException
                || e instanceof ConnectException || e instanceof SocketTimeoutException) {
            //返回网络错误
            onFail(ErrorCode.CODE_NETWORK_ERROR, StringUtils.getString(R.string.network_is_available));
        } else {
            e.printStackTrace();
            // An exception without a message gives onFail a null message here; the fixed text is
            // used only when e itself is null.
            onFail(ErrorCode.CODE_UNKNOWN, ObjectUtils.isNull(e) ? "未知异常" : e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(int code, String message);
}
