/*
 * Lists the IPv4 addresses of interfaces that are up and not loopback and that have a broadcast
 * address, each as an IPInfoBean whose mask is the prefix length written in dotted form.
 */
package com.yk.utils;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IPUtil {

    /**
     * 本机所有已启用、非回环网卡的 IPv4 地址及其广播地址
     */
    public static List<IPInfoBean> getIpInfoList() {
        List<IPInfoBean> list = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address && address.getBroadcast() != null) {
                        // Java uses only the low 5 bits of an int shift count, so prefix 0 would
                        // give -1 << 32 = -1 (all ones); prefix 24 gives -1 << 8 = 0xFFFFFF00.
                        int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
                        // The unsigned shift keeps the top octet in 0..255, so 0xFFFFFF00 reads
                        // 255.255.255.0.
                        String maskText = (mask >>> 24) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
                        list.add(new IPInfoBean(address.getAddress().getHostAddress(), maskText,
                                address.getBroadcast().getHostAddress()));
                    }
                }
            }
        } catch (SocketException e) {
            // On failure the list gathered so far is still returned.
            e.printStackTrace();
        }
        return list;
    }
}
