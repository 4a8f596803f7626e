/*
 * Parses a QR string of the form NT:model;SN:serial;BLE:name into model, serial and Bluetooth
 * name, all in the constructor. Any exception there sets isError and leaves the fields not yet
 * reached as null, so callers should check isError() before using the getters.
 */
package com.yk.bean;

/****************************************
 * 功能说明: 解析V2二维码:
 * 1. 获取机型
 * 2. 获取SN号
 * 3. 获取蓝牙名称
 * <p>
 * 类的介绍: 解析其他厂商二维码
 *****************************************/
public class CusV2QrCode {
    //包含的不同机型
    public interface MODEL {
        String PB821D = "PB821D";
        String P83CD = "P83CD";
        String P83D = "P83D";
        String P82 = "P82";
        String P83 = "P83";
        String D82 = "D82";
    }

    private String model;
    private String sn;
    private String ble;
    private boolean isError;

    public CusV2QrCode(String qrcode) {
        try {
            // 格式: NT:机型;SN:序列号;BLE:蓝牙名
            String separator = ";";
            String[] split = qrcode.split(separator);
            String NT = split[0];
            model = NT.split(":")[1];
            // SN可以没有
            String SN = split[1];
            String[] snSplit = SN.split(":");
            sn = "";
            if (snSplit.length > 1) {
                sn = snSplit[1];
            }
            String BLE = split[2];
            ble = BLE.split(":")[1];
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
        }
    }

    public String getBle() {
        return ble;
    }

    public String getModel() {
        return model;
    }

    public String getSn() {
        return sn;
    }

    public boolean isError() {
        return isError;
    }
}
