/*
 * Builds the byte packets sent to the printer and turns the bytes it sends back into filled
 * printer-info objects. Each unPkg* call appends bytes to one shared buffer and cuts out every
 * complete packet. It looks each packet's code up in that protocol's table, writes the payload
 * values into the named fields by reflection in table order, then sets the caller's flag. An
 * incomplete tail waits for the next call. All decoded state is static: init resets it and picks
 * the protocol byte for shared commands, release clears it, and the firmware helpers store a CRC32
 * that a verify command built afterwards reuses.
 */
package com.yk.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.yk.YKMsgTypeInfoV2;
import com.yk.YKPrinterInfoV2;
import com.yk.YkConstant;
import com.yk.YkMsgTypeInfo;
import com.yk.YkPaperType;
import com.yk.YkPaperTypeA4;
import com.yk.YkPrinterInfo;
import com.yk.YkTcpMsgTypeInfo;
import com.yk.YkTcpPrinterInfo;
import com.yk.YkWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * 打印机数据包：组包（命令）与解包（打印机上报的消息）。
 * <p>
 * 每个包: 'd' 'P' | 协议(1) | 命令/消息码(1) | 参数(2) | 数据长度(4) | 数据 | 0x9B，多字节值为大端。
 * 数据内的值: boolean 1 字节, int/float 4 字节, long 8 字节, 字符串为 2 字节长度 + UTF-8。
 * 协议: 0 = 口袋机/P81/H702 系列 (unPkgMsg), 1 = D82 系列 (unPkgMsgD82), 2 = TCP (unPkgTcpMsg)；
 * init 选定的协议用于各系列共用的命令。
 * 打印机的回复用其查询命令的同一个码；解包的结果放在共享的打印机信息里，消息类型标志放在调用方的对象里。
 */
public class YkDataPacket {

    /**
     * Third header byte. unPkg skips any whole packet whose byte differs from the protocol being
     * parsed.
     */
    public static final int PROTOCOL_V1 = 0;
    public static final int PROTOCOL_V2 = 1;
    public static final int PROTOCOL_TCP = 2;

    /**
     * The header is 'd', 'P', protocol, code, a 2-byte param and a 4-byte length. A full packet is
     * HEAD_SIZE + data length + 1 end byte, so an empty one is 11 bytes.
     */
    private static final int HEAD_SIZE = 10;
    /**
     * Appended after the data. Parsing steps over this byte by length without comparing it.
     */
    private static final byte END = (byte) 0x9B;

    /**
     * Fourth header byte. A code missing from the table for the packet's protocol is consumed and
     * dropped without touching any flag; for example, PRINTER_STATUS_81 is decoded only on the V1
     * path.
     */
    public static final int PRINTER_STATUS = 0x02;
    public static final int PRINTER_STATUS_81 = 0x03;
    public static final int VERSION = 0x04;
    public static final int SERIAL_NUMBER = 0x05;
    public static final int SERVER_SERIAL_NUMBER = 0x06;
    public static final int PAPER_TYPE = 0x07;
    public static final int AUTO_OFF_TIME = 0x08;
    public static final int UPGRADE = 0x09;
    public static final int FIRMWARE_DATA = 0x0A;
    public static final int VERIFY_AND_UPGRADE = 0x0B;
    public static final int PRINT_TASK = 0x0C;
    public static final int PRINT_CANCEL = 0x0D;
    public static final int PRINT_IMAGE = 0x0E;
    public static final int RTC_TIME = 0x0F;
    public static final int MAX_UNIT_COUNT = 0x10;
    public static final int MAX_TRANS_UNIT = 0x11;
    public static final int COMPLETE_PRINT = 0x12;
    public static final int MOTOR_SYNC_LINES = 0x13;
    public static final int BLE_FLOW_CTRL_INIT = 0x14;
    public static final int BLE_FLOW_CTRL_EVENT = 0x15;
    public static final int BLE_DISCONNECT_REQ = 0x16;
    public static final int TASK_REQ = 0x18;
    public static final int OTHER_TASK_REQ = 0x19;
    public static final int MULTI_LINK_TASK_REQ = 0x1A;
    public static final int RELEASE_MULTI_LINK = 0x1B;
    public static final int CALIB_SWITCH = 0x1C;
    public static final int WIFI_LIST = 0x1D;
    public static final int WIFI_CONFIG = 0x1E;
    public static final int WIFI_EVENT = 0x1F;
    public static final int SERVER_CONFIG = 0x20;
    public static final int OTA_EVENT = 0x21;
    public static final int OTA_PROGRESS = 0x22;
    public static final int LANG_SWITCH = 0x23;
    public static final int LCD_SLEEP_TIME = 0x24;
    public static final int LAN_TASK_REQ = 0x25;
    public static final int TCP_PRINTER_INFO = 0x30;
    public static final int TCP_HEARTBEAT = 0x31;
    public static final int TCP_PRINT_STATUS = 0x32;
    public static final int TCP_START_OF_DATA = 0x33;
    public static final int TCP_END_OF_DATA = 0x34;
    public static final int TCP_DATA_SEND_STATUS = 0x35;
    public static final int TCP_UPDATE_DATA_SEND_STATUS = 0x36;
    public static final int CUT = 0x37;

    /** 打印数据标志位 */
    public static final int FLAG_FIRST = 1, FLAG_LAST = 2, FLAG_CUT = 4, FLAG_COMPRESS = 8;

    /** 固件分包大小 */
    private static final int FIRMWARE_PACKET_SIZE = 1024;

    /**
     * Order must match the order in which the printer sends values. Each value is read with the
     * Java type of the same-named field, so renaming or retyping a field in the info class makes
     * the whole message fail to decode.
     */
    private static final String[] STATUS_V1 = {"voltage", "isTurnOn", "isCutterReady", "isBtConnected", "isCharging",
            "isPrinting", "isSuspent", "isUsbBusy", "isBtBusy", "isMotorOutSync", "isUncap", "isLowBattery",
            "isOverHeating", "isPaperOut", "isAllowPrint", "isValidPaper", "isUpgrading", "isUsbConnected",
            "isPaperLoaded", "density", "autoOffTime", "speed", "batteryPercentage", "temper", "devicePaperType",
            "isNewTaskAllowed", "isFullSize", "isUsbTaskRunning", "isUartTaskRunning", "isBtTaskRunning"};

    /**
     * The same rule holds for the D82 status fields in YKPrinterInfoV2.
     */
    private static final String[] STATUS_V2 = {"isPrinting", "isCutting", "isSuspent", "isRolling",
            "isTaskInProgress", "isTaskBusy", "isUsbConnected", "isBtConnected", "isWifiConnected", "isLANConnected",
            "isCloudConnected", "isDownloading", "isUncap", "isLowBattery", "isOverHeating", "isPaperOut",
            "isCutterStuck", "isPaperNotEjected", "isSinglePageDataTransEnabled", "isCharging", "isUpgrading",
            "batteryPercentage", "density", "speed", "printStartPos", "printWidth", "printDelay", "isBleConnected",
            "isSppConnected", "ifFeeding", "temper", "h1Flag", "isPrintCancelled", "isRibbonOut", "isPaperSkewed",
            "isMultiLinkAvaliable"};

    /** 每种消息: 码, 消息类型标志, 按顺序写入打印机信息的字段（null 为特别处理的消息） */
    private static final Object[][] MESSAGES_V1 = {
            {PRINTER_STATUS, "ifPrinterStatus", STATUS_V1},
            {PRINTER_STATUS_81, "ifPrinterStatus81", STATUS_V1},
            {VERSION, "ifFirmwareVersion", new String[]{"firmwareVersion", "hardwareVersion"}},
            {SERIAL_NUMBER, "ifSerialNumber", new String[]{"deviceID", "deviceMac", "deviceBLEName"}},
            {SERVER_SERIAL_NUMBER, "ifServerSerialNumber", new String[]{"serverSnCode"}},
            {PAPER_TYPE, "ifPaperType", null},
            {UPGRADE, "ifFirmwareUpgradeState", new String[]{"updateStatus", "updatePkgCount"}},
            {PRINT_TASK, "ifPrintTaskEvent", new String[]{"printTaskEvent"}},
            {MAX_UNIT_COUNT, "ifMaxUnitCount", new String[]{"maxUnitCount"}},
            {MAX_TRANS_UNIT, "ifMaxTransUnit", new String[]{"maxTransUnit"}},
            {COMPLETE_PRINT, "ifCompletePrint", new String[0]},
            {MOTOR_SYNC_LINES, "ifMotorSyncLines", new String[]{"motorSyncLines"}},
            {BLE_FLOW_CTRL_INIT, "ifBleFlowCtrlInit", new String[]{"bleTokenBytes"}},
            {BLE_FLOW_CTRL_EVENT, "ifBleFlowCtrlEvent", new String[]{"bleTokenBytes"}},
            {BLE_DISCONNECT_REQ, "ifBleDisconnectReq", new String[0]},
    };

    /**
     * Here PAPER_TYPE has a field list, so the paper-type objects are built only from V1 packets.
     * WIFI_LIST's null row selects the list decoding.
     */
    private static final Object[][] MESSAGES_V2 = {
            {PRINTER_STATUS, "ifPrinterStatus", STATUS_V2},
            {VERSION, "ifVersion", new String[]{"firmwareVersion", "protocolVersion", "hardwareVersion"}},
            {SERIAL_NUMBER, "ifSerialNumber", new String[]{"deviceID"}},
            {PAPER_TYPE, "ifPaperType", new String[]{"devicePaperType"}},
            {AUTO_OFF_TIME, "ifAutoOffTime", new String[]{"autoOffTime"}},
            {UPGRADE, "ifFirmwareUpgradeState", new String[]{"updateStatus", "updatePkgCount"}},
            {RTC_TIME, "ifRtcTime", new String[]{"rtcTime"}},
            {TASK_REQ, "ifTaskReqEvent", new String[]{"taskReqEvent"}},
            {OTHER_TASK_REQ, "ifOtherTaskReqEvent", new String[]{"otherTaskReqEvent"}},
            {CALIB_SWITCH, "ifCalibSwitch", new String[]{"calibSwitchStatus"}},
            {WIFI_LIST, "ifWifiList", null},
            {WIFI_CONFIG, "ifWifiConfig", new String[]{"wifiName", "wifiPassword"}},
            {WIFI_EVENT, "ifWifiEvent", new String[]{"wifiEvent", "deviceIP"}},
            {SERVER_CONFIG, "ifServerConfig", new String[]{"serverAddr", "serverPort"}},
            {OTA_EVENT, "ifOtaEvent", new String[]{"otaEvent"}},
            {OTA_PROGRESS, "ifOtaProgress", new String[]{"updatePercentage"}},
            {LANG_SWITCH, "ifLangSwitch", new String[]{"languageType"}},
            {LCD_SLEEP_TIME, "ifLcdSleepTime", new String[]{"lcdSleepLevel", "lcdSleepTimeSecond"}},
    };

    /**
     * Decoded into sTcpPrinterInfo, which unPkgTcpMsg creates on demand.
     */
    private static final Object[][] MESSAGES_TCP = {
            {TCP_PRINTER_INFO, "ifPrinterInfo", new String[]{"deviceName", "deviceID", "deviceMac", "wifiName",
                    "ifWithCutter", "ifWithTM"}},
            {TCP_HEARTBEAT, "ifHeartbeat", new String[]{"isError", "isAbnormal", "isFeedWithPress", "isBusy",
                    "isCutterError", "isUncap", "isOverHeating", "isPaperOut", "RSSI"}},
            {TCP_PRINT_STATUS, "ifPrintStatus", new String[]{"printStatus"}},
            {TCP_DATA_SEND_STATUS, "ifDataSendStatus", new String[]{"receiveStatus"}},
            {TCP_UPDATE_DATA_SEND_STATUS, "ifUpdateDataSendStatus", new String[]{"updataStatus"}},
    };

    /**
     * Stays V1 until init runs. No path sets it to TCP, so TCP commands name their protocol
     * explicitly.
     */
    private static int sProtocol = PROTOCOL_V1;
    /**
     * Holds bytes not yet parsed. One buffer serves all three unPkg paths, so feeding two streams
     * in turn would mix their partial packets.
     */
    private static final ByteArrayOutputStream sReceived = new ByteArrayOutputStream();
    /**
     * Built through reflection when the class loads; if newInfo throws here, the class itself
     * fails to initialize.
     */
    private static YkPrinterInfo sPrinterInfo = newInfo(YkPrinterInfo.class);
    private static YKPrinterInfoV2 sPrinterInfoV2 = newInfo(YKPrinterInfoV2.class);
    /**
     * Null until the first TCP message arrives, and null again after release.
     */
    private static YkTcpPrinterInfo sTcpPrinterInfo;
    /**
     * Set together with sPaperTypeA4 only by a V1 PAPER_TYPE packet; both stay null before that.
     */
    private static YkPaperType sPaperType;
    private static YkPaperTypeA4 sPaperTypeA4;
    /**
     * This class replaces the list on each complete WIFI_LIST message rather than editing it.
     */
    private static ArrayList<YkWifiInfo> sWifiList = new ArrayList<>();
    /** 最近一次分包的固件的 CRC32，校验命令带上它 */
    private static long sFirmwareCrc;

    /**
     * 连接打印机后初始化
     *
     * @param type 设备类型 {@link YkConstant.DeviceType}: CUS_V2 用 D82 系列协议，其余用口袋机/P81 系列协议
     */
    public static synchronized void init(int type) {
        // Clearing first keeps bytes and values from the previous connection out of the new one.
        release();
        sProtocol = type == YkConstant.DeviceType.CUS_V2 ? PROTOCOL_V2 : PROTOCOL_V1;
    }

    /**
     * 断开后释放：清空未解完的数据和打印机信息
     */
    public static synchronized void release() {
        sReceived.reset();
        // Creates fresh objects rather than resetting the old ones, so a reference fetched before
        // release keeps the old values and is no longer updated.
        sPrinterInfo = newInfo(YkPrinterInfo.class);
        sPrinterInfoV2 = newInfo(YKPrinterInfoV2.class);
        sTcpPrinterInfo = null;
        sPaperType = null;
        sPaperTypeA4 = null;
        sWifiList = new ArrayList<>();
    }

    /**
     * Returns the live object. Later unPkgMsg calls write its fields in place, and this getter is
     * not synchronized with them.
     */
    public static YkPrinterInfo getPrinterInfo() {
        return sPrinterInfo;
    }

    public static YKPrinterInfoV2 getPrinterInfoV2() {
        return sPrinterInfoV2;
    }

    public static YkTcpPrinterInfo getTcpPrinterInfo() {
        return sTcpPrinterInfo;
    }

    public static YkPaperType getPaperType() {
        return sPaperType;
    }

    public static YkPaperTypeA4 getPaperTypeA4() {
        return sPaperTypeA4;
    }

    public static ArrayList<YkWifiInfo> getWifiList() {
        return sWifiList;
    }

    //region 解包

    /**
     * 解口袋机/P81 系列消息，一次可解出多条，不完整的包留到下次
     */
    public static synchronized void unPkgMsg(byte[] data, int length, YkMsgTypeInfo msgType) {
        unPkg(data, length, PROTOCOL_V1, MESSAGES_V1, sPrinterInfo, msgType);
    }

    /**
     * D82 counterpart of unPkgMsg, filling sPrinterInfoV2 and the YKMsgTypeInfoV2 flags.
     */
    public static synchronized void unPkgMsgD82(byte[] data, int length, YKMsgTypeInfoV2 msgType) {
        unPkg(data, length, PROTOCOL_V2, MESSAGES_V2, sPrinterInfoV2, msgType);
    }

    public static synchronized void unPkgTcpMsg(byte[] data, int length, YkTcpMsgTypeInfo msgType) {
        // Created on demand because release leaves it null.
        if (sTcpPrinterInfo == null) {
            sTcpPrinterInfo = newInfo(YkTcpPrinterInfo.class);
        }
        unPkg(data, length, PROTOCOL_TCP, MESSAGES_TCP, sTcpPrinterInfo, msgType);
    }

    /**
     * Scans for 'd' 'P', reads the length, and decodes as long as a whole packet is buffered. pos
     * marks the first unconsumed byte, and everything from pos onward is kept for the next call.
     */
    private static void unPkg(byte[] data, int length, int protocol, Object[][] messages, Object info, Object msgType) {
        // Clamped so that a length larger than the array does not throw.
        sReceived.write(data, 0, Math.min(length, data.length));
        byte[] buf = sReceived.toByteArray();
        int pos = 0;
        while (true) {
            // 丢弃包头之前的字节
            while (pos + 1 < buf.length && (buf[pos] != 'd' || buf[pos + 1] != 'P')) {
                // Bytes before a header are dropped. The scan stops on the last byte, because it
                // may be the 'd' of a header split across calls.
                pos++;
            }
            // Fewer than 11 bytes cannot hold even an empty packet, so wait for more.
            if (buf.length - pos < HEAD_SIZE + 1) {
                break;
            }
            // Read big-endian, so bytes 00 00 01 02 give 258.
            int dataLength = ((buf[pos + 6] & 0xFF) << 24) | ((buf[pos + 7] & 0xFF) << 16)
                    | ((buf[pos + 8] & 0xFF) << 8) | (buf[pos + 9] & 0xFF);
            // A set top bit makes the length negative. The 'dP' is then treated as chance data,
            // and the scan resumes one byte later.
            if (dataLength < 0) {
                pos++;
                continue;
            }
            // Computed as a long so that a length near Integer.MAX_VALUE cannot overflow into a
            // small number and pass the check.
            if (buf.length - pos < (long) HEAD_SIZE + dataLength + 1) {
                break;
            }
            // Packets for another protocol are still consumed below; they are just not decoded.
            if (buf[pos + 2] == protocol) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, pos + HEAD_SIZE, dataLength));
                // The mask makes codes above 0x7F compare as positive ints. The stream is bounded
                // to this packet's data, so a short payload raises EOFException instead of reading
                // into the next packet.
                readMessage(buf[pos + 3] & 0xFF, in, messages, info, msgType);
            }
            // Skips the header, data and end byte; for example, a dataLength of 3 moves pos by 14.
            pos += HEAD_SIZE + dataLength + 1;
        }
        // Keeps only the unconsumed tail, which may be empty or the start of a split packet.
        sReceived.reset();
        sReceived.write(buf, pos, buf.length - pos);
    }

    /**
     * Uses the first table row with this code and returns after it. A code with no row changes
     * nothing.
     */
    private static void readMessage(int code, DataInputStream in, Object[][] messages, Object info, Object msgType) {
        for (Object[] message : messages) {
            if ((int) message[0] != code) {
                continue;
            }
            try {
                // Reads four ints for YkPaperType, then three for YkPaperTypeA4. If the data ends
                // between them, the first is already replaced and the second keeps its old value.
                if (message[2] == null && code == PAPER_TYPE) {
                    sPaperType = new YkPaperType(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                    sPaperTypeA4 = new YkPaperTypeA4(in.readInt(), in.readInt(), in.readInt());
                } else if (message[2] == null) {
                    // Reads a count, then that many (string, int) pairs. The list is built
                    // separately, so a truncated message leaves the previous list in place. A
                    // count of zero or less gives an empty list.
                    ArrayList<YkWifiInfo> list = new ArrayList<>();
                    for (int i = in.readInt(); i > 0; i--) {
                        list.add(new YkWifiInfo(in.readUTF(), in.readInt()));
                    }
                    sWifiList = list;
                } else {
                    // Fields are written one at a time, so a payload that ends early leaves the
                    // earlier fields updated and the later ones unchanged.
                    for (String name : (String[]) message[2]) {
                        Field field = field(info, name);
                        field.set(info, readValue(in, field.getType()));
                    }
                }
                // Reached only when every value was read, so the flag marks a complete message.
                // This class sets it to true and never clears it.
                field(msgType, (String) message[1]).set(msgType, true);
            } catch (IOException | ReflectiveOperationException e) {
                // 数据比约定的短：该消息作废
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Any field type other than boolean, int, float or long is read as a string in
     * DataInputStream's 2-byte-length modified UTF-8.
     */
    private static Object readValue(DataInputStream in, Class<?> type) throws IOException {
        if (type == boolean.class) return in.readBoolean();
        if (type == int.class) return in.readInt();
        if (type == float.class) return in.readFloat();
        if (type == long.class) return in.readLong();
        return in.readUTF();
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones. setAccessible
     * lets private fields be written.
     */
    private static Field field(Object target, String name) throws NoSuchFieldException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * 用默认值（false、0、null）构造打印机信息
     */
    private static <T> T newInfo(Class<T> type) {
        // Uses the first public constructor that reflection reports; a class with a single public
        // constructor always gets that one.
        Constructor<?> constructor = type.getConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Boolean, int, float and long parameters get zero; every other parameter type
            // receives null.
            args[i] = types[i] == boolean.class ? Boolean.FALSE : types[i] == int.class ? (Object) 0
                    : types[i] == float.class ? (Object) 0f : types[i] == long.class ? (Object) 0L : null;
        }
        try {
            return type.cast(constructor.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    //endregion

    //region 组包

    public static byte[] pkg(int protocol, int code, int param, byte[] data) {
        // Writes the header, data and end byte; for example, pkg(0, 0x02, 0, new byte[0]) gives 64
        // 50 00 02 00 00 00 00 00 00 9B. The exception branch is not expected, since the target is
        // an in-memory stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(HEAD_SIZE + data.length + 1);
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.write('d');
            out.write('P');
            // Only the low 8 bits of protocol and code are sent, and below, only the low 16 bits
            // of param.
            out.write(protocol);
            out.write(code);
            out.writeShort(param);
            out.writeInt(data.length);
            out.write(data);
            out.write(END);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] pkg(int protocol, int code) {
        return pkg(protocol, code, 0, new byte[0]);
    }

    /**
     * 数据: 依次写入 Boolean / Integer / Long / String 值
     */
    public static byte[] values(Object... values) {
        // Each value is written in argument order with no separators, so the receiver must know
        // the sequence. For example, values(true, 5, "ab") gives 01 00 00 00 05 00 02 61 62.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object value : values) {
                // A null becomes a zero-length string, and any type other than Boolean, Integer or
                // Long is cast to String. A string over 65535 encoded bytes makes writeUTF throw,
                // which surfaces as IllegalStateException.
                if (value instanceof Boolean) out.writeBoolean((Boolean) value);
                else if (value instanceof Integer) out.writeInt((Integer) value);
                else if (value instanceof Long) out.writeLong((Long) value);
                else out.writeUTF(value == null ? "" : (String) value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Uses the protocol chosen by init, so a D82 printer needs init to have run first.
     */
    public static byte[] getPrinterStatusCommand() {
        return pkg(sProtocol, PRINTER_STATUS);
    }

    public static byte[] getSnCommand() {
        return pkg(sProtocol, SERIAL_NUMBER);
    }

    public static byte[] setSerialNumberCommand(String sn) {
        // Param 1 marks a write with data, while the matching query sends param 0 and no data. The
        // other set commands below follow the same pattern.
        return pkg(sProtocol, SERIAL_NUMBER, 1, values(sn));
    }

    public static byte[] getFirmwareVersionCommand() {
        // Fixed to V1 whatever init chose; the D82 query has its own method.
        return pkg(PROTOCOL_V1, VERSION);
    }

    public static byte[] getFirmwareVersionD82Command() {
        return pkg(PROTOCOL_V2, VERSION);
    }

    public static byte[] getPaperTypeCommand() {
        return pkg(sProtocol, PAPER_TYPE);
    }

    public static byte[] getGetAutoOffTimeCommand() {
        return pkg(PROTOCOL_V2, AUTO_OFF_TIME);
    }

    /**
     * @param time 自动关机时间，单位由机型决定
     */
    public static byte[] getSetAutoOffTimeCommand(int time) {
        return pkg(sProtocol, AUTO_OFF_TIME, 1, values(time));
    }

    /**
     * 同步手机时间（秒）给打印机
     */
    public static byte[] getAutoSyncTimeCommand() {
        // Sends seconds since the Unix epoch as a long, so the data is 8 bytes.
        return pkg(sProtocol, RTC_TIME, 1, values(System.currentTimeMillis() / 1000));
    }

    public static byte[] getCalibSwitchCommand() {
        return pkg(PROTOCOL_V2, CALIB_SWITCH);
    }

    public static byte[] getSetCalibSwitchCommand(boolean enabled) {
        // The flag is one byte: 1 for enabled, 0 for disabled.
        return pkg(PROTOCOL_V2, CALIB_SWITCH, 1, values(enabled));
    }

    public static byte[] getBleTokenBytesCommand() {
        return pkg(PROTOCOL_V1, BLE_FLOW_CTRL_INIT);
    }

    public static byte[] getPrintRequestA01Command() {
        return pkg(PROTOCOL_V1, PRINT_TASK);
    }

    public static byte[] getPrintCancelA01Command() {
        return pkg(PROTOCOL_V1, PRINT_CANCEL);
    }

    public static byte[] getPrintRequestNoBlockP82Command() {
        return pkg(PROTOCOL_V2, TASK_REQ);
    }

    public static byte[] getPrintRequestMultiLinkA4Command() {
        return pkg(PROTOCOL_V2, MULTI_LINK_TASK_REQ);
    }

    public static byte[] getReleaseMultiLinkDeviceCommand() {
        return pkg(PROTOCOL_V2, RELEASE_MULTI_LINK);
    }

    public static byte[] getTcpLanPrintRequestD82NoBlockCommand() {
        return pkg(PROTOCOL_V2, LAN_TASK_REQ);
    }

    public static byte[] getScanWifiCommand() {
        return pkg(PROTOCOL_V2, WIFI_LIST);
    }

    public static byte[] getSetWifiConfigCommand(String ssid, String password) {
        return pkg(PROTOCOL_V2, WIFI_CONFIG, 1, values(ssid, password));
    }

    public static byte[] getTcpPrinterInfoCommand() {
        return pkg(PROTOCOL_TCP, TCP_PRINTER_INFO);
    }

    public static byte[] getTcpStartOfDataCommand() {
        return pkg(PROTOCOL_TCP, TCP_START_OF_DATA);
    }

    public static byte[] getTcpEndOfDataCommand() {
        return pkg(PROTOCOL_TCP, TCP_END_OF_DATA);
    }

    public static byte[] getCutCommand() {
        return pkg(PROTOCOL_TCP, CUT);
    }

    public static byte[] getStartUpgradeFirmwareCommand() {
        return pkg(PROTOCOL_V1, UPGRADE);
    }

    /**
     * 校验并升级：带上已分包固件的 CRC32
     */
    public static byte[] getVerifyAndUpgradeCommand() {
        // Uses the CRC stored by the latest getFirmwareData call, so build the chunks first;
        // release does not reset it. The cast keeps all 32 CRC bits, so 0xFFFFFFFF is sent as FF
        // FF FF FF.
        return pkg(PROTOCOL_V1, VERIFY_AND_UPGRADE, 0, values((int) sFirmwareCrc));
    }

    /**
     * 固件分包，参数为包序号，等打印机应答后逐包发送
     */
    public static ArrayList<byte[]> getFirmwareData(byte[] data, int length) {
        ArrayList<byte[]> packets = new ArrayList<>();
        CRC32 crc = new CRC32();
        // Covers only the first length bytes, which are the same bytes split below.
        crc.update(data, 0, length);
        sFirmwareCrc = crc.getValue();
        // Splits into 1024-byte chunks with the chunk index as param. Length 2500 gives chunks of
        // 1024, 1024 and 452 data bytes with params 0, 1 and 2; length 0 yields no packets.
        for (int offset = 0; offset < length; offset += FIRMWARE_PACKET_SIZE) {
            byte[] packet = Arrays.copyOfRange(data, offset, Math.min(length, offset + FIRMWARE_PACKET_SIZE));
            packets.add(pkg(PROTOCOL_V1, FIRMWARE_DATA, packets.size(), packet));
        }
        return packets;
    }

    /**
     * H702 芯片的升级包：开始命令、固件分包、校验命令依次排好
     */
    public static ArrayList<byte[]> getFirmwareDataH702(byte[] data, int length) {
        // Runs first so that the verify command added at the end carries this firmware's CRC.
        ArrayList<byte[]> packets = getFirmwareData(data, length);
        packets.add(0, getStartUpgradeFirmwareCommand());
        packets.add(getVerifyAndUpgradeCommand());
        return packets;
    }

    /**
     * D82 系列整包升级（无逐包应答）: CRC32 + 固件
     */
    public static byte[] getFirmwareDataUpdateWithoutACK(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        // Four big-endian CRC bytes followed by the firmware, sent as a single packet. This path
        // does not change the CRC kept for the verify command.
        byte[] body = new byte[4 + length];
        System.arraycopy(values((int) crc.getValue()), 0, body, 0, 4);
        System.arraycopy(data, 0, body, 4, length);
        return pkg(PROTOCOL_V2, FIRMWARE_DATA, 0, body);
    }

    /**
     * 图片打印命令。位图按最近点缩放到打印宽度（高度等比例），按亮度二值化为每点 1 位（1 为黑点，高位在左，
     * 透明为白），compress 时每行用 PackBits 压缩。
     *
     * @param modelName  机型/指令集名称 {@link YkConstant.PrinterModel}
     * @param paperType  纸张类型（或机型的速度、间隙、点数等参数）
     * @param density    打印浓度
     * @param labelScale 标签参数
     * @param offset     偏移
     * @param printWidth 打印宽度（点）
     */
    public static byte[] getPrintImgWithTypeCommand(String modelName, Bitmap bitmap, int paperType, int density,
                                                    boolean isFirst, boolean isLast, boolean isNeedCut,
                                                    float labelScale, float offset, int printWidth, boolean compress) {
        // Reads every source pixel once into an ARGB int array indexed by y * srcWidth + x.
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int[] pixels = new int[srcWidth * srcHeight];
        bitmap.getPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        // Keeps the aspect ratio, so a 576x288 bitmap at a printWidth of 384 gives a height of
        // 192.
        int height = Math.round(srcHeight * (float) printWidth / srcWidth);
        // One bit per dot, rounded up to whole bytes: 384 dots give 48 bytes, and 385 give 49 with
        // the spare bits left at 0.
        byte[] row = new byte[(printWidth + 7) / 8];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(modelName);
            out.writeInt(paperType);
            out.writeInt(density);
            // All flags go in one byte; for example, first, last and compress give 1 | 2 | 8 = 11.
            out.writeByte((isFirst ? FLAG_FIRST : 0) | (isLast ? FLAG_LAST : 0) | (isNeedCut ? FLAG_CUT : 0)
                    | (compress ? FLAG_COMPRESS : 0));
            out.writeFloat(labelScale);
            out.writeFloat(offset);
            out.writeInt(printWidth);
            // The height precedes the rows so the receiver knows how many follow. Compressed rows
            // carry no length of their own, and each decodes back to row.length bytes.
            out.writeInt(height);
            for (int y = 0; y < height; y++) {
                // Must be cleared on every line because dots are only ever set with OR.
                Arrays.fill(row, (byte) 0);
                for (int x = 0; x < printWidth; x++) {
                    // Picks the nearest source pixel by integer division; with the sizes above,
                    // output (10, 10) reads source (15, 15).
                    int p = pixels[(y * srcHeight / height) * srcWidth + x * srcWidth / printWidth];
                    // Computes luma with weights 0.299, 0.587 and 0.114, so pure red 255 gives 76
                    // and prints black.
                    int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                    // A dot is black only if the pixel is at least half opaque and darker than
                    // mid-grey, so transparent pixels of any color print white.
                    if (Color.alpha(p) >= 128 && gray < 128) {
                        // The leftmost dot is the high bit, so x = 9 sets 0x40 in byte 1.
                        row[x >> 3] |= (byte) (0x80 >> (x & 7));
                    }
                }
                if (compress) {
                    // Written straight to bytes. DataOutputStream does not buffer, so this stays
                    // in order with what out has written.
                    packBits(row, bytes);
                } else {
                    out.write(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return pkg(sProtocol, PRINT_IMAGE, 0, bytes.toByteArray());
    }

    /**
     * PackBits: n >= 0 为其后 n + 1 个原样字节，n < 0 为下一个字节重复 1 - n 次
     */
    private static void packBits(byte[] row, ByteArrayOutputStream out) {
        // For example, the row 00 00 00 05 07 becomes FE 00 (three zeros), then 01 05 07 (two
        // literal bytes).
        int i = 0;
        while (i < row.length) {
            int run = 1;
            // Runs are capped at 128 so that the header 1 - run stays within -127.
            while (i + run < row.length && run < 128 && row[i + run] == row[i]) {
                run++;
            }
            if (run > 1) {
                // write keeps only the low 8 bits, so a run of 3 gives 0xFE.
                out.write(1 - run);
                out.write(row[i]);
                i += run;
            } else {
                int start = i;
                // A literal stops before a byte that equals its successor, letting that pair start
                // the next run, or at 128 bytes, so its header is 0 to 127. It always holds at
                // least one byte because run was 1.
                while (i < row.length && i - start < 128 && (i + 1 >= row.length || row[i + 1] != row[i])) {
                    i++;
                }
                out.write(i - start - 1);
                out.write(row, start, i - start);
            }
        }
    }
    //endregion
}
