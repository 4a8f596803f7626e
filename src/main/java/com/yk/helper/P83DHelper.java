/*
 * Runs a print job for a printer that must first be granted a multi-link task. print() queues one
 * bitmap and then either asks for a task or, if 25 seconds have passed since the last bitmap send,
 * queries printer status first. handleData() parses each reply through YkDataPacket and moves
 * mStep through READY, WAIT_CHECK_STATUS and WAIT_SEND_BITMAP. Every outgoing command is handed to
 * ICallbackCommandListener with a COMMAND_TYPE, so the transport lives with the caller. A refused
 * task is retried every 3 seconds on a Timer, and after three requests the job is interrupted.
 * Other reply types and firmware upgrade data go to optional listeners.
 */
package com.yk.helper;

import android.util.Log;

import androidx.annotation.NonNull;

import com.yk.YKMsgTypeInfoV2;
import com.yk.YKPrinterInfoV2;
import com.yk.YkUtil;
import com.yk.common.YkDataPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class P83DHelper {

  /**
   * Static, so setLog turns logging on or off for every instance at once.
   */
  private static boolean mLog = false;
  private String TAG = "P83DHelper";
  /**
   * FIFO of bitmaps waiting for a task grant: print adds at the tail and sendBitmapData takes from
   * the head.
   */
  private List<byte[]> mSendData = new ArrayList<byte[]>();
  private boolean mIsPrintLast;

  /**
   * Controls whether print accepts new data and how handleData treats task-request replies; it
   * returns to READY on completion, interrupt or cancelPrint.
   */
  private int mStep = STEP.READY;

  /** 当前任务请求次数 */
  private int currentRequestTaskCount;
  /** 当前任务请求多链接设备是否可用次数 */
  private int currentCheckMultiLinkAvaliableCount;
  /** 最大任务请求次数 */
  private final int MAX_REQUEST_TASK_COUNT = 3;
  /** 最大多链接状态次数 */
  private final int MAX_CHECK_MULTILINK_AVALIABLE_COUNT = 3;

  protected ICallbackCommandListener mCallbackCommandListener;
  private IGetSnListener mGetSnListener;
  private IGetFirmwareVersionListener mGetFirmwareVersionListener;
  private IPrinterStatusNotifyListener mPrinterStatusNotifyListener;
  private IPrintCompletedListener mPrintCompletedListener;
  /**
   * Last printing flag seen in a status reply, kept so that only changes in that flag are acted
   * on.
   */
  private boolean mIsPrinting;
  /**
   * Set when a bitmap is sent and cleared when the printer reports it stopped printing, or by
   * cancelPrint; isPrinting reports this flag, not mIsPrinting.
   */
  private boolean mStartPrint;
  private IFirmwareUpgradeListener callbackFirmwareUpgradeListener;
  private IGetAutoOffTimeListener mGetAutoOffTimeListener;
  private IGetCalibSwitchStateListener mGetCalibSwitchStateListener;

  /** 单位为毫秒 */
  private long mStartSendBitmapTime ;

  private Timer mTimer = new Timer();

  private interface STEP {
    /** 准备阶段 */
    int READY = 0;
    /** 等待发送位图数据 */
    int WAIT_SEND_BITMAP = 1;
    /** 等待查询状态 */
    int WAIT_CHECK_STATUS = 2;
  }

  public interface COMMAND_TYPE {
    int TYPE_REQUEST_PRINT_TASK = 0;
    int TYPE_PRINT_BITMAP = 1;
    int TYPE_QUERY_PRINTER_STATE = 2;
    /** 释放当前占用的设备，释放多链接设备 */
    int TYPE_RELEASE_MULTILINK_DEVICE = 3;
  }

  private interface TASK_REQ_EVENT {
    /** 请求任务成功 */
    int REQUEST_TASK_SUCCESS = 0;
    /** 超过最大申请次数 */
    int REQUEST_TASK_FAIL_OVER_MAX = 0x01;
    /** 有其它任务正在处理 */
    int REQUEST_TASK_FAIL_OTHER_TASK = 0x02;
    /** 缓存已满 */
    int REQUEST_TASK_FAIL_CACHE_FULL = 0x03;
    /** 任务完成 */
    int TASK_FINISH = 0xFE;
    /** 其它原因申请失败 */
    int OTHER_FAIL = 0xFF;
  }

  public interface IPrinterStatusNotifyListener {
    void onPrinterStatusNotify(YKPrinterInfoV2 device);
  }

  public interface IGetFirmwareVersionListener {
    void onGetFirmwareVersion(String firmwareVersion);
  }

  public interface IGetSnListener {
    void onGetSn(String sn);
  }

  public interface IGetAutoOffTimeListener {
    /**
     * 收到自动关机时间
     *
     * @param time 自动关机时间
     */
    void onGetAutoOffTime(int time);
  }

  public interface IGetCalibSwitchStateListener {
    /** 收到校准按钮状态 */
    void onGetCalibSwitchState(boolean bOn);
  }

  public interface IPrintCompletedListener {
    void onPrintCompleted();
  }

  public interface UPDATE_STATE {
    /** 开始接收升级包 */
    int START_ACCEPT = 0;
    /** 接收固件大小完成，开始刷写固件 */
    int ACCEPT_FLASH = 1;
    /** 校验源数据成功，开始升级 */
    int VERIFY_SUCCESS_START_UPGRADE = 2;
    /** 开始根据地址下载固件包 */
    int START_DOWNLOAD_FIRMWARE_FILE_BY_URL = 3;
    /** 升级异常 */
    int ERROR = 0xFF;
  }

  /** 固件升级监听，用于回调升级状态信息 */
  public interface IFirmwareUpgradeListener {
    /**
     * 接收到升级状态回调
     *
     * @param state
     *     {@link UPDATE_STATE#START_ACCEPT}
     *     {@link UPDATE_STATE#ACCEPT_FLASH}
     *     {@link UPDATE_STATE#VERIFY_SUCCESS_START_UPGRADE}
     *     {@link UPDATE_STATE#START_DOWNLOAD_FIRMWARE_FILE_BY_URL}
     *     {@link UPDATE_STATE#ERROR}
     */
    void onAcceptUpgradeState(int state);

    /**
     * 使用byte[]发送升级数据包
     *
     * @param data 升级数据包
     */
    void onCallbackUpgradeData(byte[] data);

    /**
     * 通知升级进度
     *
     * @param progress 升级进度
     */
    void onUpgradeProgress(int progress);
  }

  public interface PrintInterruptP83DConstant {

    /** 请求打印任务操作，超过最多申请数 */
    int P83D_REASON_REQUEST_TASK_COUNT_OVER_MAX = 0;
    /** 上次任务未完成，打印中断 */
    int P83D_REASON_LAST_TASK_NOT_FINISH = 1;
    /** 查询多链接设备状态操作，本设备状态查询失败,任务中断 */
    int P83D_REASON_PRINTER_STATUS_UNMULTILINK_AVALIABLE = 2;
  }

  public interface ICallbackCommandListener {
    void onCallbackCommand(byte[] commandBuffer, int type);
    void onPrintInterrupt(int reason);
  }

  private void logD(String msg) {
    if (mLog) {
      Log.d(TAG, msg);
    }
  }

  public static void setLog(boolean mLog) {
    P83DHelper.mLog = mLog;
  }

  /**
   * 获取当前时间的毫秒表示
   *
   * @return 当前时间，单位为毫秒
   */
  private long getNowTime() {
    return System.currentTimeMillis();
  }

  /** 清空位图数据 */
  private void clearBitmapData() {
    if (mSendData != null) {
      mSendData.clear();
    }
  }

  /** 发送位图任务 */
  private void sendBitmapData() {
    if (mSendData == null || mSendData.size() <= 0) {
      return;
    }

    // Removes the head even when it is null; the print flag and timer below are still updated in
    // that case.
    byte[] buffer = mSendData.remove(0);

    setStartPrint(true);

    if (buffer != null) {

      // 发送图片
      callbackByte(buffer, COMMAND_TYPE.TYPE_PRINT_BITMAP);
    }

    // 发送之后，就开始计时
    mStartSendBitmapTime = getNowTime();
  }

  /** 打印中断 */
  private void printInterrupt(int reason) {
    if (mCallbackCommandListener != null) {
      mCallbackCommandListener.onPrintInterrupt(reason);
    }
  }

  private void callbackByte(byte[] data, int type) {
    if (data != null && mCallbackCommandListener != null) {
      mCallbackCommandListener.onCallbackCommand(data, type);
    }
  }

  private void callbackPrintRequestMultiLinkA4Command() {
    byte[] buffer = YkDataPacket.getPrintRequestMultiLinkA4Command();

    callbackByte(buffer, COMMAND_TYPE.TYPE_REQUEST_PRINT_TASK);

    logD("发送getPrintRequestMultiLinkA4Command");
  }

  /**
   * Marks this as the first of at most MAX_REQUEST_TASK_COUNT requests; each refusal in handleData
   * counts against it.
   */
  private void doCallbackPrintRequestMultiLinkA4Command() {
    // 允许发送位图状态计数为 1
    currentRequestTaskCount = 1;

    mStep = STEP.WAIT_SEND_BITMAP;

    callbackPrintRequestMultiLinkA4Command();
  }

  /**
   * The status reply, whatever its content, moves the job on to the task request in handleData.
   */
  private void doCallbackQueryPrinterStatusCommand() {
    mStep = STEP.WAIT_CHECK_STATUS;

    // 查询状态计数归为 1
    currentCheckMultiLinkAvaliableCount = 1;

    byte[] buffer = YkDataPacket.getPrinterStatusCommand();
    callbackByte(buffer, COMMAND_TYPE.TYPE_QUERY_PRINTER_STATE);

    logD("发送getPrinterStatusCommand");
  }

  public void handleData(byte[] data, int len) {

    // A negative len is rejected, but a len larger than data.length is passed through to the
    // parser unchanged.
    if (data == null || data.length <= 0 || len < 0) {
      return;
    }

    YKMsgTypeInfoV2 msgTypeInfo = new YKMsgTypeInfoV2();
    // The parser fills msgTypeInfo with flags for the kinds of data in this packet; the values
    // come from the shared info returned by getPrinterInfoV2.
    YkDataPacket.unPkgMsgD82(data, len, msgTypeInfo);
    YKPrinterInfoV2 printerInfo = YkDataPacket.getPrinterInfoV2();

    // Each flag below is checked on its own, so one packet can trigger several branches. The
    // status branch runs first, so a status reply received in WAIT_CHECK_STATUS has already
    // switched the step to WAIT_SEND_BITMAP before the task-event check.
    if (msgTypeInfo.isIfPrinterStatus()) {

      if (mPrinterStatusNotifyListener != null) {
        mPrinterStatusNotifyListener.onPrinterStatusNotify(printerInfo);
      }

      boolean isPrinting = printerInfo.isPrinting();

      if (mIsPrinting != isPrinting) {
        mIsPrinting = isPrinting;
        // A change from printing to not printing after a bitmap was sent ends the page. For
        // example, status true and then false clears mStartPrint, resets the step and notifies
        // completion.
        if (mIsPrinting == false && mStartPrint) {
          setStartPrint(false);
          // The device is released only after the page marked last, so a multi-page job keeps its
          // task between pages.
          if (mIsPrintLast) {
            completePrint();
          }

          mStep = STEP.READY;

          if (mPrintCompletedListener != null) {
            mPrintCompletedListener.onPrintCompleted();
          }
        }
      }

      if (mStep == STEP.WAIT_CHECK_STATUS) {
        doCallbackPrintRequestMultiLinkA4Command();
      }
    }

    if (msgTypeInfo.isIfVersion()) {
      String version = printerInfo.getFirmwareVersion();
      if (version != null) {

        if (mGetFirmwareVersionListener != null) {
          mGetFirmwareVersionListener.onGetFirmwareVersion(version);
        }
      }
    }

    if (msgTypeInfo.isIfSerialNumber()) {
      if (mGetSnListener != null) {
        mGetSnListener.onGetSn(printerInfo.getDeviceID());
      }
    }

    if(mStep == STEP.WAIT_SEND_BITMAP) {
      // 申请任务响应
      boolean isIfTaskReqEvent = msgTypeInfo.isIfTaskReqEvent();

      if (isIfTaskReqEvent) {
        // 申请
        int taskReqEvent = printerInfo.getTaskReqEvent();
        logD("taskReqEvent=" + taskReqEvent);

        // A grant sends exactly one queued bitmap and restarts the 25-second clock; the step stays
        // WAIT_SEND_BITMAP until a status reply shows printing has ended.
        if (taskReqEvent == TASK_REQ_EVENT.REQUEST_TASK_SUCCESS) {
          // 成功
          logD("发送打印任务");
          sendBitmapData();
        } else if (taskReqEvent == TASK_REQ_EVENT.TASK_FINISH) {
          // 完成
          logD("任务结束");
          // 具体是否 mStartPrint = false 要看完成监听
        } else {

          // 失败
          if (currentRequestTaskCount < MAX_REQUEST_TASK_COUNT) {

            // Trace: the first request sets the count to 1, a refusal raises it to 2 and retries,
            // another raises it to 3 and retries, and a third refusal goes to the interrupt
            // branch.
            this.currentRequestTaskCount++;

            logD("小于最大尝试次数，延迟3秒后发送，当前count为" + currentRequestTaskCount);
            // 小于最大尝试次数,延迟3秒后发送
            TimerTask requestTimerTask =
                new TimerTask() {
                  @Override
                  public void run() {
                    callbackPrintRequestMultiLinkA4Command();
                  }
                };

            // The task runs on the Timer's background thread after 3000 ms and resends only the
            // request; its reply comes back through handleData like any other.
            mTimer.schedule(requestTimerTask, 3 * 1000);
          } else {

            logD("打印中断，超过最大申请任务次数");

            // 回调打印任务中断
            // 初始化
            mStep = STEP.READY;

            // 清空数据
            clearBitmapData();

            printInterrupt(
                PrintInterruptP83DConstant.P83D_REASON_REQUEST_TASK_COUNT_OVER_MAX);
          }
        }
      }
    }

    if (msgTypeInfo.isIfAutoOffTime()) {
      int time = printerInfo.getAutoOffTime();

      if (mGetAutoOffTimeListener != null) {
        mGetAutoOffTimeListener.onGetAutoOffTime(time);
      }
    }

    // The upgrade listener is set only by a successful startFirmwareUpgrade, so states that arrive
    // before that are not forwarded.
    if (msgTypeInfo.isIfFirmwareUpgradeState()) {
      // 接收到升级状态
      int updateState = printerInfo.getUpdateStatus();
      logD("升级状态=" + updateState);

      if(callbackFirmwareUpgradeListener != null) {
        callbackFirmwareUpgradeListener.onAcceptUpgradeState(updateState);
      }
    }

    if (msgTypeInfo.isIfOtaProgress()) {
      // 升级进度
      int updateProgress = printerInfo.getUpdatePercentage();
      logD("升级进度=" + updateProgress);
      if(callbackFirmwareUpgradeListener != null) {
        callbackFirmwareUpgradeListener.onUpgradeProgress(updateProgress);
      }
    }

    if(msgTypeInfo.isIfCalibSwitch()) {
      boolean isCalibSwitchOn = printerInfo.isCalibSwitchStatus();
      if(mGetCalibSwitchStateListener != null) {
        mGetCalibSwitchStateListener.onGetCalibSwitchState(isCalibSwitchOn);
      }
    }
  }

  /** 打印照片 */
  public void print(
      byte[] data, boolean isLast, ICallbackCommandListener callbackCommandListener) {
    // New data is queued only in READY. In any other step it is dropped, the running job keeps its
    // listener, and the given listener gets an interrupt.
    if (mStep == STEP.READY) {
      // This listener receives every later command and interrupt for the job, including timer
      // retries and the release command.
      setCallbackCommandListener(callbackCommandListener);
      mIsPrintLast = isLast;

      // 加入待发送的位图数据
      mSendData.add(data);

      // Example: if the last bitmap was sent at 10 000 ms and this call happens at 40 000 ms, the
      // 30 000 ms gap is at least 25 000, so the status query is sent first.
      if (isTimeOver25Sec()) {
        // 超过25秒了，需要发送查询指令
        logD("计时时间大于或等于25秒，发送查询打印机状态指令");

        doCallbackQueryPrinterStatusCommand();

      } else {

        // 小于25秒,直接申请
        logD("计时时间小于于25秒，发送申请多链接任务指令");

        doCallbackPrintRequestMultiLinkA4Command();
      }

    } else {
      // 上次任务未完成，打印中断
      logD("打印中断，上次任务未完成");
      if (callbackCommandListener != null) {
        callbackCommandListener.onPrintInterrupt(
            PrintInterruptP83DConstant.P83D_REASON_LAST_TASK_NOT_FINISH);
      }
    }
  }

  /** P83D完成打印 */
  public void completePrint() {
    // Called from handleData after the last page and from cancelPrint; it changes no state and
    // only emits the release command.
    byte[] buffer = getReleaseMultiLinkDeviceCommand();
    callbackByte(buffer, COMMAND_TYPE.TYPE_RELEASE_MULTILINK_DEVICE);
    logD("发送释放多链接设备指令");
  }

  /** 释放当前占用的设备，释放多链接设备 */
  private byte[] getReleaseMultiLinkDeviceCommand() {
    return YkDataPacket.getReleaseMultiLinkDeviceCommand();
  }

  /** 取消定时器 */
  private void cancelTimerTask() {
    if (mTimer != null) {
      mTimer.cancel();
    }
  }

  private boolean isTimeOver25Sec() {
    boolean result = false;
    // The clock is measured from the last bitmap send; a gap of exactly 25 000 ms already counts
    // as over.
    long timeInterval = this.getNowTime() - mStartSendBitmapTime;
    if (timeInterval >= 25 * 1000) {
      result = true;
    }

    return result;
  }

  /** 释放 */
  public void release() {
    // Stops the shared timer and releases YkDataPacket's state; retries that have not yet run are
    // discarded with the timer.
    cancelTimerTask();
    YkDataPacket.release();
  }

  public boolean isPrinting() {
    return mStartPrint;
  }

  private void setStartPrint(boolean isStartPrint) {
    this.mStartPrint = isStartPrint;
  }

  public void cancelPrint() {
    boolean timeOver25Sec = isTimeOver25Sec();
    // The release command is sent only within 25 seconds of the last bitmap send. After that,
    // nothing is sent. Either way the step, queue and print flag are reset, so a new print is
    // accepted.
    if (timeOver25Sec == false) {
      // 若小于25秒，发送释放指令
      completePrint();
    }
    mStep = STEP.READY;
    clearBitmapData();
    setStartPrint(false);
  }

  public void setPrinterStatusNotifyListener(IPrinterStatusNotifyListener mListener) {
    this.mPrinterStatusNotifyListener = mListener;
  }

  public void setPrintCompletedListener(IPrintCompletedListener listener) {
    this.mPrintCompletedListener = listener;
  }

  public YKPrinterInfoV2 getYkPrinterInfoV2() {
    return YkDataPacket.getPrinterInfoV2();
  }

  public void setGetSnListener(IGetSnListener mGetSnListener) {
    this.mGetSnListener = mGetSnListener;
  }

  public void setGetFirmwareVersionListener(IGetFirmwareVersionListener mGetFirmwareVersionListener) {
    this.mGetFirmwareVersionListener = mGetFirmwareVersionListener;
  }

  protected void setCallbackCommandListener(ICallbackCommandListener callbackCommandListener) {
    this.mCallbackCommandListener = callbackCommandListener;
  }

  /** 开始升级 */
  public void startFirmwareUpgrade(@NonNull String firmwareFilePath, @NonNull IFirmwareUpgradeListener listener) {

    // The @NonNull annotations are not checked at run time, so both arguments are checked here.
    if(firmwareFilePath == null) {
      throw new IllegalArgumentException("filePath can't be null");
    }

    if(listener == null) {
      throw new IllegalArgumentException("IFirmwareUpgradeListener can't be null");
    }

    byte[] buffer = null;

    // A read failure is only logged; the null buffer it leaves is handled below.
    try {
      buffer = YkUtil.readFileByBytes(firmwareFilePath);
    } catch (IOException e) {
      logD("P83D升级，读取固件文件失败:" + e.getMessage());
      e.printStackTrace();
    }

    // When the file cannot be read, the listener gets an error state and the method returns
    // without storing it.
    if(buffer == null) {
      listener.onAcceptUpgradeState(UPDATE_STATE.ERROR);
      return;
    }

    // Stored only after a successful read, so the upgrade state and progress forwarded from
    // handleData go to this listener.
    this.callbackFirmwareUpgradeListener = listener;

    // The whole file goes into one packet built without acknowledgement, and the listener is given
    // it to send.
    byte[] packet = YkDataPacket.getFirmwareDataUpdateWithoutACK(buffer, buffer.length);
    // 回调数据包
    callbackFirmwareUpgradeListener.onCallbackUpgradeData(packet);
  }

  public void setGetAutoOffTimeListener(IGetAutoOffTimeListener listener) {
    this.mGetAutoOffTimeListener = listener;
  }

  public void setGetCalibSwitchStateListener(IGetCalibSwitchStateListener listener) {
    this.mGetCalibSwitchStateListener = listener;
  }
}
