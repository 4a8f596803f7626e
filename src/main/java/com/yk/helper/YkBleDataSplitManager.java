/*
 * Extends the queued writer with chunking and credit-based flow control. Every write is split into
 * chunks of at most mMtu bytes and appended to mCmdList; a new thread per call, serialized on
 * mSendLock, drains that list into the parent queue. While mCurToken is -1 chunks pass straight
 * through; otherwise each chunk spends its length from the token, and sending pauses in 200 ms
 * steps until setTokenUpdate adds credit.
 */
package com.yk.helper;

import android.util.Log;

import com.yk.common.YkDataPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YkBleDataSplitManager extends YKBleManager{

    private String TAG = "YkBleDataSplitManager";
    private static boolean mLog;
    /**
     * Shared between caller threads and sender threads, hence the synchronized list.
     */
    private List<byte[]> mCmdList = Collections.synchronizedList(new ArrayList<>());
    private final Object mSendLock = new Object();
    private final Object mTokenLock = new Object();
    private IYkBleDataSplitManagerListener mListener;
    private int mMtu = 0;
    /**
     * -1 disables flow control; any other value is remaining byte credit, changed under
     * mTokenLock.
     */
    private volatile int mCurToken = -1;

    /**
     * MTU candidates from largest to smallest, stepped through by addIndexMtu.
     */
    private int[] mListMtu = {512,240,180,23};
    private int mIndexMtu = 0;

    private void logD(String msg){
        if (mLog) Log.d(TAG,msg);
    }

    public YkBleDataSplitManager(String[] uuids) {
        super(uuids);
    }

    /**
     * Splits each message in turn, keeping message order; with nMaxCount 20 a 45-byte message
     * yields chunks of 20, 20 and 5 bytes. nMaxCount must be above zero.
     */
    private ArrayList<byte[]> truncateByMTU(List<byte[]> listMsg , int nMaxCount) {
        ArrayList<byte[]> listStrNew = new ArrayList<>();
        for (byte[] strDataTemp : listMsg) {
            int nTotalCount = strDataTemp.length;
            int offset = 0;
            while(nTotalCount > 0){
                int nBlockSize = Math.min(nTotalCount, nMaxCount);
                listStrNew.add(Arrays.copyOfRange(strDataTemp, offset, offset+nBlockSize));
                offset += nBlockSize;
                nTotalCount -= nBlockSize;
            }
        }
        return listStrNew;
    }

    /**
     * Same split for one array; null or empty input gives an empty list, so nothing is queued.
     */
    private static ArrayList<byte[]> truncateByMTU(byte[] kDataTemp , int nMaxCount) {
        ArrayList<byte[]> listStrNew = new ArrayList<>();
        if (kDataTemp == null || kDataTemp.length == 0) return listStrNew;
        int nTotalCount = kDataTemp.length;
        int offset = 0;
        while(nTotalCount > 0){
            int nBlockSize = Math.min(nTotalCount, nMaxCount);
            listStrNew.add(Arrays.copyOfRange(kDataTemp, offset, offset+nBlockSize));
            offset += nBlockSize;
            nTotalCount -= nBlockSize;
        }
        return listStrNew;
    }

    public void clearCmdList() {
        mCmdList.clear();
    }

    public void setIYkBleDataSplitManagerListener(IYkBleDataSplitManagerListener listener) {
        mListener = listener;
    }

    public void setCurMtu(int mtu) {
        // Three bytes of each ATT packet are header, so an MTU of 23 leaves 20-byte chunks. The
        // token query sent next is already split with this size.
        mMtu = mtu - 3 ;

        byte[] getToken = getBleTokenBytes();
        writeData(getToken,0);
        logD("发送查询token:"+getToken.length);
    }

    public void getBleSn() {
        byte[] sn = getBleSnCommand();
        writeData(sn,0);
        logD("发送SN查询:"+sn.length);
    }

    public void setBleSn(String sn) {
        byte[] snBytes = setBleSnCommand(sn);
        writeData(snBytes,0);
        logD("设置SN查询["+sn+" ]:"+snBytes.length);
    }

    public void setToken(int token) {
        synchronized (mTokenLock) { mCurToken = token; }
    }

    public int getToken() {
        return mCurToken;
    }

    public void setTokenUpdate(int curBytesUse) {
        synchronized (mTokenLock) { mCurToken+=curBytesUse; }
    }

    public int getIndexMtu() {
        return mListMtu[mIndexMtu];
    }

    public void addIndexMtu() {
        mIndexMtu++;
        // Clamped at the last entry: from the third call on the value stays 23.
        if (mIndexMtu >= mListMtu.length) mIndexMtu = mListMtu.length - 1;
    }

    protected byte[] getBleTokenBytes() {
        return YkDataPacket.getBleTokenBytesCommand();
    }

    protected byte[] getBleSnCommand(){
        return YkDataPacket.getSnCommand();
    }

    protected byte[] setBleSnCommand(String sn){
        return YkDataPacket.setSerialNumberCommand(sn);
    }

    /**
     * Replaces the parent's direct queueing: the packet reaches the parent queue only as chunks
     * through sendCmdData.
     */
    @Override
    public void writeData(byte[] bytes, int intervalTime) {
        ArrayList<byte[]> listAllData = truncateByMTU(bytes,this.mMtu);
        mCmdList.addAll(listAllData);

        sendCmdData(intervalTime);
    }

    public void writeData(List<byte[]> listBytes, int intervalTime) {
        ArrayList<byte[]> listAllData = truncateByMTU(listBytes,this.mMtu);
        mCmdList.addAll(listAllData);

        sendCmdData(intervalTime);
    }

    private void sendCmdData(int intervalTime){
        // mSendLock lets one thread drain at a time; since all share mCmdList, one thread may send
        // chunks added by later calls, and those later threads may then find the list empty.
        new Thread(()->{
          synchronized (mSendLock) {
            logD("开始发送");
            while (mCmdList.size() > 0) {
                if (mCurToken == -1) {
                    byte[] data = mCmdList.remove(0);
                    super.writeData(data,intervalTime);
                } else if (mCurToken > mMtu) {
                    synchronized (mTokenLock) { mCurToken -= mCmdList.get(0).length; }
                    if (mListener != null) mListener.onTokenUpdate(mCurToken);
                    logD("发送中：" + mCurToken);
                    byte[] data = mCmdList.remove(0);
                    super.writeData(data,intervalTime);
                } else {
                    try {
                        Thread.sleep(200);
                        logD("等待：" + mCurToken);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            // Reported once per sending thread, also when it found the list already empty or was
            // interrupted.
            if (mListener != null) mListener.onFinishWrite();
          }
        }).start();
    }

    public interface IYkBleDataSplitManagerListener{
        void onTokenUpdate(int curToken);
        void onFinishWrite();
    }
}
