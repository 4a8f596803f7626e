package com.yk.blufi.udp;

/**
 * 寻找局域网内打印机广播的监听
 */
public interface FindListener extends UdpServer.IFindListener {
}
