/*
 * Listens on UDP port 3000 for device broadcasts and parses each datagram as both a D81 and a D82
 * bean. One start method waits for a packet carrying a given MAC; the other reports every packet
 * that parses. While either runs, a Timer sends a discovery packet every second to each local
 * broadcast address on port 30802, using the same socket. A Handler-posted timeout ends the wait,
 * and stopUdpServer ends it early. The socket, the stop and isRun flags, mRunnable, and mIP/mPort
 * are shared by the receive thread, the timer and the Handler; mIP/mPort are written and read
 * under the instance lock.
 */
package com.yk.blufi.udp;

import android.os.Handler;
import android.util.Log;

import com.yk.bean.D81UdpBean;
import com.yk.bean.D82UdpBean;
import com.yk.utils.IPInfoBean;
import com.yk.utils.IPUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义UDP服务，用来等待和匹配UDP广播 <br/>
 */
public class UdpServer {
	/**
	 * Local port every start method binds. A second bind while one socket is open throws, and the
	 * receive thread catches and logs it.
	 */
	private static final int PORT = 3000;
	/**
	 * 30 * 1000 ms, so the default wait is 30 seconds.
	 */
	public static final long DEFAULT_OVER_TIME = 30 * 1000;
	private final String TAG = "BLUFI_UDP_SERVER";
	private DatagramSocket socket = null;
	/**
	 * Set true by the receive thread once its socket exists, and cleared in its finally block; the
	 * start methods return early while it is true.
	 */
	private boolean isRun = false;
	private boolean stop = false;
	private Handler handler = new Handler();
	/**
	 * Limits onAcceptUDP to the first datagram of each start; the matching start method resets it.
	 */
	private boolean mIsAcceptData;
	private boolean mLogEnable;
	/**
	 * Null means nothing is being sent, so repeated start calls never schedule a second timer.
	 */
	private Timer mSendD82BroadcastTimer;

	public interface IMatchListener {
		//匹配UDP成功，返回匹配到的D81数据
		void onMatch(D81UdpBean bean);

		//匹配UDP成功，返回匹配到的D82数据
		void onMatch(D82UdpBean bean);

		//约定时间内没有匹配成功
		void onNotMatch();
		//接收到UDP数据包
		void onAcceptUDP();
	}

	public interface IFindListener {
		void onFind(D81UdpBean bean);
		void onFind(D82UdpBean bean);
		void onFindOver();
	}

	/**
	 * 启动UDP服务
	 *
	 * @param mac      等待UDP数据包里面的MAC
	 * @param listener UDP后续操作
	 */
	public void starUdpServer(String mac, MatchListener listener) {
		starUdpServer(mac, listener, DEFAULT_OVER_TIME);
	}

	/**
	 * Builds the packet list once. With no interfaces listed, no timer is created and nothing is
	 * sent.
	 */
	public void startSendD82Broadcast() {
		if(mSendD82BroadcastTimer == null) {
			List<DatagramPacket> datagramPackets = getDatagramPackets();
			if (datagramPackets.size() > 0) {
				mSendD82BroadcastTimer = new Timer();
				//每秒向所有广播地址发送一次
				mSendD82BroadcastTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							// An exception skips the rest of this round; the next round runs 1000
							// ms later.
							for (DatagramPacket d : datagramPackets) {
								logD("发送...");
									socket.send(d);
							}
						} catch (Exception e) {
							logD("发送失败=" + e);
							e.printStackTrace();
						}
					}
				}, 0, 1000);
			}
		}
	}

	/**
	 * Passes true so a manual stop cancels the pending timeout, and onNotMatch or onFindOver is
	 * not called afterwards.
	 */
	public void stopUdpServer() {
		stopUdpServer(true);
	}
	/**
	 * The timeout runnables pass false because they are the posted callback; a match passes true
	 * so its timeout is removed.
	 */
	private void stopUdpServer(boolean removeCallback) {
		try {
			if (removeCallback && mRunnable != null) {
				handler.removeCallbacks(mRunnable);
				mRunnable = null;
			}
			// Closing the socket unblocks receive() with an exception, which the receive thread
			// catches. The stop flag keeps its loop from continuing.
			stop = true;
			isRun = false;
			stopSendD82Broadcast();
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动UDP服务
	 *
	 * @param mac      等待UDP数据包里面的MAC
	 * @param listener UDP后续操作
	 * @param time     等待匹配时间，毫秒
	 */
	public void starUdpServer(String mac, MatchListener listener, long time) {
		if (isRun) {//服务已经启动
			return;
		}
		logD("启动UDP服务");
		// The timeout reports failure only while both fields are null, so values left from an
		// earlier match would suppress onNotMatch.
		mIP = null;
		mPort = null;
		stop = false;
		mIsAcceptData = false;
		// For example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", which is compared with the
		// uppercased D81 MAC.
		final String plainMac = mac.replace(":", "").toUpperCase();
		logD("MAC=" +  plainMac);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new DatagramSocket(PORT);
					// Datagrams longer than 512 bytes are cut to 512.
					byte[] buffer = new byte[BATES_SIZE]; //用来存储接收到的内容
					DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
					while (!stop && !socket.isClosed()) {
						isRun = true;
						socket.receive(datagramPacket); //这个方法会一直阻塞，直到收到UDP广播
						if (listener != null && !mIsAcceptData) { //UDP广播可能会收到多次
							mIsAcceptData = true;
							listener.onAcceptUDP();
						}
						// Decodes only the received length, using the platform default charset.
						String data = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
						logD("收到UDP广播数据：" + data);

						// 通过D81广播匹配mac
						D81UdpBean udpBean = new D81UdpBean(data);
						if (!udpBean.isError() && plainMac.equals(udpBean.getMac().toUpperCase())) {
							logD("匹配D81成功");
							synchronized (UdpServer.this) {
								mIP = udpBean.getServerIp();
								mPort = udpBean.getServerPort() + "";
							}
							// Passes true so the posted timeout is removed and cannot fire
							// after a later restart. Closing the socket ends this loop after
							// the callback.
							stopUdpServer(true);
							if (listener != null) {
								listener.onMatch(udpBean);
							}
						}

						// 通过可连接的D82广播匹配蓝牙mac
						D82UdpBean d82UdpBean = new D82UdpBean(data);
						if (!d82UdpBean.isError()) {
							// This check compares the mac argument as passed, not plainMac, so it
							// must already equal the uppercased Bluetooth MAC to match.
							if(d82UdpBean.isConnectable() && mac.equals(d82UdpBean.getBtMac().toUpperCase())) {
								logD("匹配D82成功");
								synchronized (UdpServer.this) {
									mIP = d82UdpBean.getIp();
									mPort = d82UdpBean.getPort() + "";
								}
								stopUdpServer(true);
								if (listener != null) {
									listener.onMatch(d82UdpBean);
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					logE("udp socket 异常!" + e.getMessage());
				} finally {
					// Clears isRun and the socket so a later start call passes the isRun guard.
					if (socket != null) {
						isRun = false;
						socket.close();
						socket = null;
					}
				}
			}
		}).start();
		startSendD82Broadcast();

		//超时time毫秒仍未匹配成功
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Locks on the instance, like the match branches, so a match writing mIP/mPort and
				// this check cannot interleave.
				synchronized (UdpServer.this) {
					if (mIP == null && mPort == null) {
						logD("匹配失败");
						stopUdpServer(false);
						if (listener != null) {
							listener.onNotMatch();
						}
					}
				}
			}
		};
		// Runs on the looper of the thread that created this object, since the Handler was built
		// without an explicit looper.
		handler.postDelayed(mRunnable, time);
	}

	private Runnable mRunnable;
	private final int BATES_SIZE = 512;
	private String mIP, mPort;


	/**
	 * Reports every D81 or D82 packet without MAC filtering and stops only on timeout or
	 * stopUdpServer. A packet that parses as D81 skips the D82 check.
	 */
	public void starUdpServer(FindListener listener, long time) {
		if (isRun) {//服务已经启动
			return;
		}
		logD("启动UDP服务");

		//新开启线程启动服务
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new DatagramSocket(PORT);
					byte[] buffer = new byte[BATES_SIZE]; //用来存储接收到的内容
					DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
					while (!(socket.isClosed() && stop)) {
						isRun = true;
						socket.receive(datagramPacket); //这个方法会一直阻塞，直到收到UDP广播
						String data = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
						logD("收到UDP广播数据：" + data);
						D81UdpBean udpBean = new D81UdpBean(data);
						if(!udpBean.isError()) {
							logD("找到D81广播");
							if(listener!=null) listener.onFind(udpBean);
							continue;
						}
						D82UdpBean d82UdpBean = new D82UdpBean(data);
						if(!d82UdpBean.isError()) {
							logD("找到D82广播");
							if(listener!=null) listener.onFind(d82UdpBean);
							continue;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					logE("udp socket 异常!" + e.getMessage());
				} finally {
					if (socket != null) {
						isRun = false;
						socket.close();
						socket = null;
					}
				}
			}
		}).start();
		startSendD82Broadcast();

		//超时time毫秒后结束寻找
		mRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (UdpServer.this) {
					stopUdpServer(false);
					logD("寻找结束");
					if (listener != null) {
						listener.onFindOver();
					}
				}
			}
		};
		handler.postDelayed(mRunnable, time);
	}


	private void logD(String msg) {
		if (mLogEnable) {
			Log.d(TAG, msg);
		}
	}

	private void logE(String msg) {
		if (mLogEnable) {
			Log.e(TAG, msg);
		}
	}

	public void setLogEnable(boolean enable) {
		mLogEnable = enable;
	}

	//region 发送UDP 广播方法

	/**
	 * 准备广播地址
	 */
	private List<DatagramPacket> getDatagramPackets() {
		List<DatagramPacket> datagramPackets = new ArrayList<>();
		// Yields one packet per IPInfoBean, each aimed at that interface's broadcast address.
		List<IPInfoBean> list = IPUtil.getIpInfoList();
		for (IPInfoBean ipInfoBean : list) {
			logD("###ip、mask、广播地址###" + ipInfoBean.toString());
			datagramPackets.add(getDatagramPacket(ipInfoBean.getBroadcastAddress()));
		}

		return datagramPackets;
	}
	private  DatagramPacket getDatagramPacket (String broadcastStr){
		logD("广播地址 =" + broadcastStr);
		byte[] buffer = "AstraP Device Discover!#ALL#".getBytes(StandardCharsets.UTF_8);
		DatagramPacket dp = null;
		try {
			// If the address cannot be resolved, the exception is logged and null is returned.
			dp = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(broadcastStr), 30802);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return dp;
	}

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, or "" if none is found or
	 * enumeration throws.
	 */
	private String getIPAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			logD("getIPAddress = " + ex.toString());
		}
		return "";
	}

	private void stopSendD82Broadcast() {
		if(mSendD82BroadcastTimer != null) {
			// cancel() stops future runs, and clearing the field lets the next start create a
			// fresh timer.
			mSendD82BroadcastTimer.cancel();
			mSendD82BroadcastTimer = null;
		}
	}
}
