/*
 * Callback that receives the decoded text of a scanned QR code.
 */
package com.evberio.app.ui.note.listener;

public interface OnQRCodeListener {

    void onCodeScanned(String content);
}
