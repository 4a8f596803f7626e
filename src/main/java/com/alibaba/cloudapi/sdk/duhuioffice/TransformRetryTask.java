/*
 * Runnable posted by TransformQueryCallback that reissues the status query with the same owner,
 * token, listener and type.
 */
package com.alibaba.cloudapi.sdk.duhuioffice;

class TransformRetryTask implements Runnable {
    final TransformQueryCallback callback;

    TransformRetryTask(TransformQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 再次发起结果查询请求
        OfficeUtil.queryTransformResult(callback.owner, callback.token, callback.listener, callback.type);
    }
}
