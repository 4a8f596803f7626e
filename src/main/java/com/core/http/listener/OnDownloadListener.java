package com.core.http.listener;

/**
 * Declares no failure callback, only start, progress and success.
 */
public interface OnDownloadListener {
    /**
     * 下载请求开始的回调
     */
    void onStart();

    /**
     * 下载进度更新回调
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 当下载成功的时候回调
     */
    void onSuccess();
}
