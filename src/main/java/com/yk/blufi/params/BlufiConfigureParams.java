/*
 * Mutable holder for the Wi-Fi provisioning settings: operating mode, softAP channel, and the
 * station network's BSSID, SSID and password, each set separately before use.
 */
package com.yk.blufi.params;

/**
 * 配网参数
 */
public class BlufiConfigureParams {
    /** 1 station, 2 softAP, 3 station + softAP */
    private int opMode;
    private int softAPChannel;
    private String staBSSID;
    /**
     * The SSID is kept as raw bytes, and the setter and getter pass the same array reference, so
     * changing that array later also changes these params.
     */
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public int getSoftAPChannel() {
        return softAPChannel;
    }

    public void setSoftAPChannel(int softAPChannel) {
        this.softAPChannel = softAPChannel;
    }

    public String getStaBSSID() {
        return staBSSID;
    }

    public void setStaBSSID(String staBSSID) {
        this.staBSSID = staBSSID;
    }

    public byte[] getStaSSIDBytes() {
        return staSSIDBytes;
    }

    public void setStaSSIDBytes(byte[] staSSIDBytes) {
        this.staSSIDBytes = staSSIDBytes;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }
}
