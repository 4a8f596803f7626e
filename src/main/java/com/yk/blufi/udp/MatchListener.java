package com.yk.blufi.udp;

import com.yk.bean.D82UdpBean;

/**
 * 按 MAC 等待 UDP 广播的监听；只关心 D81 的可不实现 D82 的匹配
 */
public interface MatchListener extends UdpServer.IMatchListener {

    @Override
    default void onMatch(D82UdpBean bean) {
    }
}
