/*
 * Callback that receives integer progress updates from a running operation.
 */
package com.core.http.listener;

public interface OnProgressListener {
    void onProgress(int progress);
}
