/*
 * Five read-only flags marking which kinds of message are present; each starts false, and this
 * class has no constructor or setter that changes one.
 */
package com.yk;

public class YkTcpMsgTypeInfo {

    private boolean ifDataSendStatus = false; // 数据发送状态

    private boolean ifHeartbeat = false; // 心跳

    private boolean ifPrintStatus = false; // 打印机状态

    private boolean ifPrinterInfo = false; // 打印机信息

    private boolean ifUpdateDataSendStatus = false; // 升级数据发送状态

    /**
     * Getter names are "is" plus the field name, which already starts with "if", giving the isIf
     * prefix.
     */
    public boolean isIfDataSendStatus() {
        return ifDataSendStatus;
    }

    public boolean isIfHeartbeat() {
        return ifHeartbeat;
    }

    public boolean isIfPrintStatus() {
        return ifPrintStatus;
    }

    public boolean isIfPrinterInfo() {
        return ifPrinterInfo;
    }

    public boolean isIfUpdateDataSendStatus() {
        return ifUpdateDataSendStatus;
    }
}
