/*
 * Parses a colon-separated UDP broadcast into device name, version, MAC, API server address and
 * port, printer state, cloud SN and a flag, all in the constructor. A failure at any field sets
 * isError and leaves later fields at their defaults (null, -1, false). equals and hashCode cover
 * every field including isError, so two beans parsed from the same string compare equal.
 */
package com.yk.bean;

import java.util.Objects;

/****************************************
 * 功能说明: D81组网广播
 * <p>
 * 类的介绍: UDP广播信息
 *****************************************/
public class D81UdpBean {
    // 格式: 设备名:版本号:MAC地址:API Server IP:API Server 端口:打印机状态:云端SN:isTMall
    private String deviceName = null;//设备名称
    private String version = null;//版本号
    private String mac = null;//mac地址
    private String serverIp = null;//API Server Ip
    private int serverPort = -1;//API Server 端口
    private String printerState = null;//打印机状态
    private String cloudSn = null;//云端Sn
    private boolean isTMall = false;
    private boolean isError = false;

    public D81UdpBean(String udpData) {
        try {
            // Field i of the broadcast maps to split[i]; every field needs at least eight parts,
            // or split[7] throws and isError is set.
            String[] split = udpData.split(":");
            this.deviceName = split[0];
            this.version = split[1];
            // Since ':' separates fields, the version cannot hold colons itself; its dashes are
            // turned into colons after splitting, e.g. "V1.0-32-03" becomes "V1.0:32:03".
            this.version = version.replace("-", ":");
            this.mac = split[2];
            this.serverIp = split[3];
            // A non-numeric port throws NumberFormatException, which is caught below and leaves
            // serverPort at -1.
            this.serverPort = Integer.parseInt(split[4]);
            this.printerState = split[5];
            this.cloudSn = split[6];
            // Only the exact text "1" gives true; "0", "true" or any other value gives false.
            this.isTMall = "1".equals(split[7]);
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
        }
    }

    public boolean isError() {
        return isError;
    }

    public String getCloudSn() {
        return cloudSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    public String getPrinterState() {
        return printerState;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getVersion() {
        return version;
    }

    public boolean isTMall() {
        return isTMall;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        D81UdpBean d81UdpBean = (D81UdpBean) o;
        return isTMall == d81UdpBean.isTMall &&
                isError == d81UdpBean.isError &&
                Objects.equals(deviceName, d81UdpBean.deviceName) &&
                Objects.equals(version, d81UdpBean.version) &&
                Objects.equals(mac, d81UdpBean.mac) &&
                Objects.equals(serverIp, d81UdpBean.serverIp) &&
                Objects.equals(serverPort, d81UdpBean.serverPort) &&
                Objects.equals(printerState, d81UdpBean.printerState) &&
                Objects.equals(cloudSn, d81UdpBean.cloudSn);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceName, version, mac, serverIp, serverPort, printerState, cloudSn, isTMall, isError);
    }
}
