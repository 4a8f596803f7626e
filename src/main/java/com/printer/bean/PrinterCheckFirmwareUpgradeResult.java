/*
 * Mutable holder that pairs a firmware-update flag with a URL string, with no check linking the
 * two.
 */
package com.printer.bean;

/**
 * <p>描述：固件升级结果</p>
 */
public class PrinterCheckFirmwareUpgradeResult {
    private boolean needUpdateFirmware;
    /**
     * Null until setUrl is called, whatever the flag holds.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public boolean isNeedUpdateFirmware() {
        return needUpdateFirmware;
    }

    public void setNeedUpdateFirmware(boolean needUpdateFirmware) {
        this.needUpdateFirmware = needUpdateFirmware;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
