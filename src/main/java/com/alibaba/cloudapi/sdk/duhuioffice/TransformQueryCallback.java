/*
 * Handles one status query for a conversion token and turns the server's answer into a listener
 * result, a failure or another query. With a success code, status Pending or Doing schedules a
 * TransformRetryTask after POLL_INTERVAL_MS. Done delivers image URLs or a PDF URL according to
 * type. Failed and non-success codes report the server's code and message. Listener calls are
 * posted to OfficeUtil.MAIN_HANDLER, and each stage stops silently once the owner is destroyed.
 */
package com.alibaba.cloudapi.sdk.duhuioffice;

import com.common.bean.BaseBean;
import com.common.bean.ResultUrlBean;
import com.common.enums.DuHuiEnum;
import com.common.interfaces.IImageUrlsListener;
import com.common.interfaces.IPdfUrlsListener;
import com.common.interfaces.IResultUrlsListener;
import com.core.util.GsonUtils;
import com.core.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class TransformQueryCallback implements Callback {
    /**
     * TransformRetryTask reads these fields to rebuild the same query, so owner, listener, token
     * and type stay the same across every retry.
     */
    final OfficeUtil owner;
    final IResultUrlsListener listener;
    final String token;
    final DuHuiEnum.TYPE type;

    TransformQueryCallback(OfficeUtil owner, IResultUrlsListener listener, String token, DuHuiEnum.TYPE type) {
        this.owner = owner;
        this.listener = listener;
        this.token = token;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (owner.isDestroyed()) {
            return;
        }
        // Network failures use -2, the same value as NETWORK_FAILED_CODE, with a localized prefix
        // before the exception text.
        final String errorMessage = OfficeUtil.getErrorMessage(e);
        OfficeUtil.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(-2, StringUtils.getString(R.string.check_transform_fail) + errorMessage);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (owner.isDestroyed()) {
            return;
        }
        // The body text from readResponseBody is parsed as a result envelope; a null parse result
        // is reported below as a failed status check.
        final BaseBean<ResultUrlBean> bean = GsonUtils.fromJson(OfficeUtil.readResponseBody(response),
                new TypeToken<BaseBean<ResultUrlBean>>() {
                }.getType());
        if (bean == null) {
            OfficeUtil.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(-2, StringUtils.getString(R.string.check_transform_fail));
                }
            });
            return;
        }
        final int code = bean.getCode();
        if (code == 10000) {//成功了
            ResultUrlBean result = bean.getResult();
            // A success code with no result or no status is treated as a failure and reported with
            // the server's message.
            final String status = result == null ? null : result.getStatus();
            if (status == null) {
                OfficeUtil.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(code, bean.getMsg());
                    }
                });
                return;
            }

            /*1. 待处理状态(Pending) 2. 处理中状态(Doing) 3. 已完成状态(Done) 4.错误 (Failed)*/
            switch (status) {
                // Pending and Doing share the retry branch; a status outside the four handled here
                // falls to default and ends the chain with no listener call.
                case "Pending":
                case "Doing":
                    //正在转换，0.5秒后再查一次
                    OfficeUtil.MAIN_HANDLER.postDelayed(new TransformRetryTask(this), OfficeUtil.POLL_INTERVAL_MS);
                    break;
                case "Done":
                    OfficeUtil.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener must implement the interface that matches type;
                            // otherwise Done is consumed with no callback.
                            switch (type) {
                                case IMAGE:
                                    if (listener instanceof IImageUrlsListener) {
                                        ((IImageUrlsListener) listener).onImageUrls(bean.getResult().getImageurls());
                                    }
                                    break;
                                case PDF:
                                    if (listener instanceof IPdfUrlsListener) {
                                        ((IPdfUrlsListener) listener).onPdfUrl(bean.getResult().getPdfurl());
                                    }
                                    break;
                                default:
                            }
                        }
                    });
                    break;
                case "Failed":
                    OfficeUtil.MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code, bean.getMsg());
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            //获取接口有异常信息
            OfficeUtil.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(code, bean.getMsg());
                }
            });
        }
    }
}
