/*
 * Immutable holder of one IPv4 address, its dotted mask and its broadcast address as text; only
 * the broadcast address has its own getter.
 */
package com.yk.utils;

/**
 * 本机一个 IPv4 地址：IP、子网掩码、广播地址
 */
public class IPInfoBean {
    private final String ip;
    private final String mask;
    private final String broadcastAddress;

    public IPInfoBean(String ip, String mask, String broadcastAddress) {
        this.ip = ip;
        this.mask = mask;
        this.broadcastAddress = broadcastAddress;
    }

    public String getBroadcastAddress() {
        return broadcastAddress;
    }

    @Override
    public String toString() {
        // This is the only way to read the ip and the mask.
        return "ip=" + ip + ", mask=" + mask + ", broadcast=" + broadcastAddress;
    }
}
