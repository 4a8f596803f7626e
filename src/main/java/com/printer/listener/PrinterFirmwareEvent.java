/*
 * Callbacks a listener gets as a firmware upgrade starts, finishes with a URL, or fails.
 */
package com.printer.listener;

public interface PrinterFirmwareEvent
{
    void onFirmwareStarted();

    void onFirmwareFinished(String url);

    /**
     * 升级固件失败回调
     *
     * @param message 错误内容
     */
    void onFirmwareFailed(String message);
}
