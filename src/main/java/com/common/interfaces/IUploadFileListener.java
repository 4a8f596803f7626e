/*
 * Upload callback pair: file URL on success, message on failure.
 */
package com.common.interfaces;

public interface IUploadFileListener {

    void onUploadSuccess(String fileUrl);

    void onUploadFailed(String errorMessage);
}
