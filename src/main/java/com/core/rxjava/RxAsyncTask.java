/*
 * Mimics Android's AsyncTask with RxJava 2. execute runs onPreExecute on the caller's thread, then
 * doInBackground on the io scheduler, and delivers its single result to onResult, followed by
 * onFinished, on the Android main thread. An exception thrown from doInBackground goes to onFailed
 * instead, and onFinished is then not called. Subclasses override only the hooks they need, and
 * publishProgress lets doInBackground push values to onProgressUpdate on the main thread.
 */
package com.core.rxjava;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * RXJava 模拟 AsyncTask
 */
public abstract class RxAsyncTask<Param, Progress, Result> {

    private final String taskName = this.getClass().getSimpleName();
    private Flowable<Progress[]> progressFlowable;

    protected abstract Result doInBackground(Param... objects);

    protected void onPreExecute() {
    }

    @SafeVarargs
    private final void subscribeTask(final Param... objects) {
        Flowable.create(new FlowableOnSubscribe<Result>() {
            @Override
            public void subscribe(FlowableEmitter<Result> emitter) throws Exception {
                // 后台执行
                Result result = doInBackground(objects);
                // 发送结果
                emitter.onNext(result);
                // 发送完成消息
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())         // 在IO线程运行
                .observeOn(AndroidSchedulers.mainThread())     // 在主线程回调
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // onSubscribed gets the Subscription before the request so an override can
                        // keep it and cancel the task; the request is unbounded because the source
                        // emits exactly one item.
                        onSubscribed(subscription);
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result result) {
                        // 接收到结果
                        RxAsyncTask.this.onResult(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 失败回调
                        RxAsyncTask.this.onFailed(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // 完成回调
                        RxAsyncTask.this.onFinished();
                    }
                });
    }

    public void onSubscribed(Subscription subscription) {

    }

    protected void onResult(Result result) {
    }

    protected void onFailed(Throwable throwable) {
    }

    protected void onFinished() {
    }

    protected void onProgressUpdate(Progress... values) {
    }


    /**
     * The cached Flowable captures the values of the first call only, but the consumer ignores
     * what it receives and passes this call's values to onProgressUpdate. Each call subscribes
     * anew, so the emission runs on the calling thread and the update is delivered on the main
     * thread.
     */
    protected void publishProgress(final Progress... values) {
        if (progressFlowable == null) {
            progressFlowable = Flowable.create(new FlowableOnSubscribe<Progress[]>() {
                @Override
                public void subscribe(FlowableEmitter<Progress[]> e) throws Exception {
                    e.onNext(values);
                }
            }, BackpressureStrategy.BUFFER).
                    observeOn(AndroidSchedulers.mainThread());
        }
        progressFlowable.subscribe(new Consumer<Progress[]>() {
            @Override
            public void accept(Progress[] progresses) throws Exception {
                onProgressUpdate(values);
            }
        });
    }

    /**
     * 执行异步任务
     */
    @SafeVarargs
    public final void execute(Param... objects) {
        onPreExecute();
        subscribeTask(objects);
    }
}
