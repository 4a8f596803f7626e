/*
 * Groups fixed codes into nested interfaces: update states, model name strings, WidthDot values,
 * device types, ZPL speeds, two paper-type numbering schemes, print methods and D81 receive and
 * print states. A mutable SDK version string sits alongside them. Members of an interface are
 * implicitly public, static and final. Their int and string values are therefore compile-time
 * constants that callers copy into their own bytecode, so changing a value here needs dependent
 * code recompiled. Nothing here maps between groups or checks a code, so callers must compare
 * against the right group themselves.
 */
package com.yk;

public class YkConstant {

    /**
     * Codes run 0, 1, 2 and then jump to 0xFF (255) for the error state; values 3 to 254 have no
     * name here.
     */
    public interface UpdateStatus {
        int FIRMWARE_STATUS_READY = 0;
        int FIRMWARE_STATUS_WRITING = 1;
        int FIRMWARE_STATUS_VERIFY = 2;
        int FIRMWARE_STATUS_ERROR = 0xFF;
    }

    /**
     * Every constant's value is exactly its own name, so a string received at run time can be
     * matched with equals against these. Using == is only dependable between compile-time
     * literals, which are interned.
     */
    public interface PrinterModel {

        String D81 = "D81";
        String D81_CLOUD = "D81_CLOUD";

        String A300 = "A300";
        String A300_SINGLE = "A300_SINGLE";
        String A300_ANTI_W = "A300_ANTI_W";
        String A300_ANTI_W2 = "A300_ANTI_W2";

        String H1 = "H1";
        String H1_SINGLE = "H1_SINGLE";
        String H1_ANTI_W = "H1_ANTI_W";
        String H1_ANTI_W2 = "H1_ANTI_W2";

        String H2 = "H2";
        String H2_SINGLE = "H2_SINGLE";
        String H2_ANTI_W = "H2_ANTI_W";
        String H2_ANTI_W2 = "H2_ANTI_W2";

        String X3 = "X3";
        String X3_SHIFT = "X3_SHIFT";

        String KT88S = "KT88S";
        String KT88S_ANTI_W = "KT88S_ANTI_W";
        String KT88S_ANTI_W2 = "KT88S_ANTI_W2";

        String MP03 = "MP03";
        String MP03_ANTI_W = "MP03_ANTI_W";
        String MP03_ANTI_W2 = "MP03_ANTI_W2";

        String P84 = "P84";
        String P84_SINGLE = "P84_SINGLE";
        String P84_ANTI_W = "P84_ANTI_W";
        String P84_ANTI_W2 = "P84_ANTI_W2";

        String TP04 = "TP04";
        String TP04_ANTI_W = "TP04_ANTI_W";
        String TP04_ANTI_W2 = "TP04_ANTI_W2";

        String X8 = "X8";
        String X8_ANTI_W = "X8_ANTI_W";
        String X8_ANTI_W2 = "X8_ANTI_W2";

        String TP1 = "TP1";
        String TP1_Y = "TP1_Y";

        String TP2 = "TP2";
        String TP2_Y = "TP2_Y";
        String TP2_S = "TP2_S";

        String TP3 = "TP3";

        String TP6 = "TP6";

        String T81 = "T81";
        String T82 = "T82";
        String T82_DOC = "T82_DOC";
        String T82_DOC_HD = "T82_DOC_HD";

        String P82 = "P82";
        String P83 = "P83";
        String P83C = "P83C";
        String P83D = "P83D";
        String P83CD = "P83CD";

        String P800 = "P800";

        String P81 = "P81";

        String D1 = "D1";

        String D82 = "D82";
        String D82_CLOUD = "D82_CLOUD";

        String EM_200DPI_2INCH = "EM_200DPI_2INCH";

        String TP4 = "TP4";
        String TP4_2 = "TP4_2";
        String TP4_3 = "TP4_3";
        String TP4_4 = "TP4_4";

        String BX1 = "BX1";
        String BX1_GAP = "BX1_GAP";
        String BX1_MARK = "BX1_MARK";

        String CP04_LABEL = "CP04_LABEL";
        String CP04_LABEL_SHIFT = "CP04_LABEL_SHIFT";
        String CP04_LABEL_T_SHIFT = "CP04_LABEL_T_SHIFT";
        String CP04_LABEL_T = "CP04_LABEL_T";
        String CP04 = "CP04";
        String CP04_SHIFT = "CP04_SHIFT";

        String CP4_LABEL = "CP4_LABEL";
        String CP4_LABEL_T = "CP4_LABEL_T";
        String CP4 = "CP4";

        String BQ1 = "BQ1";
        String BQ1_GAP = "BQ1_GAP";

        String A01_2 = "A01_2";
        String A01_3 = "A01_3";

        String S001 = "S001";
        String S001_GAP = "S001_GAP";
        String S001_MARK = "S001_MARK";

        String S002 = "S002";
        String S002_SHIFT = "S002_SHIFT";

        String HP1 = "HP1";
        String HP1_GAP = "HP1_GAP";

        String HP2 = "HP2";
        String HP2_GAP = "HP2_GAP";

        String HP3 = "HP3";
        String HP3_GAP = "HP3_GAP";
        String HP3_MARK = "HP3_MARK";
        String HP3_CABLE = "HP3_CABLE";

        String HP4 = "HP4";
        String HP4_GAP = "HP4_GAP";

        String HP5 = "HP5";
        String HP5_GAP = "HP5_GAP";

        String HP6 = "HP6";
        String HP6_GAP = "HP6_GAP";
        String HP6_C = "HP6_C";
        String HP6_C_GAP = "HP6_C_GAP";

        String HP7 = "HP7";

        String PB821 = "PB821";
        String PB821_DEMO = "PB821_DEMO";
        String PB821_MARK = "PB821_MARK";
        String PB821_MARK_UL_DEMO = "PB821_MARK_UL_DEMO";
        String PB821_MARK_A4_DEMO = "PB821_MARK_A4_DEMO";
        String PB821D = "PB821D";
        String PB821D_DEMO = "PB821D_DEMO";
        String PB821D_MARK = "PB821D_MARK";
        String PB821D_MARK_UL_DEMO = "PB821D_MARK_UL_DEMO";
        String PB821D_MARK_A4_DEMO = "PB821D_MARK_A4_DEMO";

        String P83_DEMO = "P83_DEMO";
        String P83_MARK = "P83_MARK";
        String P83_MARK_A4 = "P83_MARK_A4";
        String P83_MARK_A4_DEMO = "P83_MARK_A4_DEMO";
        String P83C_DEMO = "P83C_DEMO";
        String P83C_MARK = "P83C_MARK";
        String P83C_MARK_UL_DEMO = "P83C_MARK_UL_DEMO";
        String P83C_MARK_A4_DEMO = "P83C_MARK_A4_DEMO";
        String P83D_DEMO = "P83D_DEMO";
        String P83D_MARK = "P83D_MARK";
        String P83D_MARK_A4 = "P83D_MARK_A4";
        String P83D_MARK_A4_DEMO = "P83D_MARK_A4_DEMO";
        String P83CD_DEMO = "P83CD_DEMO";
        String P83CD_MARK = "P83CD_MARK";
        String P83CD_MARK_UL_DEMO = "P83CD_MARK_UL_DEMO";
        String P83CD_MARK_A4_DEMO = "P83CD_MARK_A4_DEMO";
        String P800_DEMO = "P800_DEMO";
        String P800_MARK_A4_DEMO = "P800_MARK_A4_DEMO";
        String P800_MARK = "P800_MARK";
        String P800_MARK_A4 = "P800_MARK_A4";

        String NT2 = "NT2";
        String NT2_LABEL = "NT2_LABEL";
        String NT2_LABEL_T = "NT2_LABEL_T";

        String D83 = "D83";

        String K2 = "K2";
        String K2_GAP = "K2_GAP"; 
        String K2_MARK = "K2_MARK";

        String MEMOBIRD_T2W = "MEMOBIRD_T2W";
        String MEMOBIRD_T2W_MARK = "MEMOBIRD_T2W_MARK";

        String A01C = "A01C";
        String MP3 = "MP3";
        String MP3_C = "MP3_C";
        String MP2 = "MP2";
        String CP1_L = "CP1_L";
        String Q2 = "Q2";
        String Q2_LABEL = "Q2_LABEL";

        String EM_300DPI_2INCH = "EM_300DPI_2INCH";
    }

    /**
     * Not final, unlike every interface member here. It is therefore not inlined into callers, any
     * code can reassign it at run time, and each read sees the current value.
     */
    public static String SDK_VERSION = "1.0.104";

    /**
     * Values rise from 384 to 1680 in declaration order, then the last member drops to 96.
     */
    public interface WidthDot {
        int YKPrinterWidthDot_384 = 384;
        int YKPrinterWidthDot_576 = 576;
        int YKPrinterWidthDot_864 = 864;
        int YKPrinterWidthDot_1228 = 1228;
        int YKPrinterWidthDot_1280 = 1280;
        int YKPrinterWidthDot_1680 = 1680;
        /**
         * Holds 96, while every other member here holds the number in its own name.
         */
        int YKPrinterWidthDot_100 = 96;
    }

    /**
     * Consecutive codes 0 to 3, with CUS_V2 at 3 after H702 rather than next to CUS.
     */
    public interface DeviceType {
        int CUS = 0;
        int ZPL = 1;
        int H702 = 2;
        int CUS_V2 = 3;
    }

    /**
     * Codes 0 to 2 in the order FAST, NORMAL, SLOW.
     */
    public interface ZPLSpeed {
        int FAST = 0;
        int NORMAL = 1;
        int SLOW = 2;
    }

    /**
     * UNKNOW is -1 so it cannot clash with the codes 0 to 5; a zero-initialised int therefore
     * reads as CON, not UNKNOW.
     */
    public interface DevicePaperType {
        int UNKNOW = -1;
        int CON = 0;
        int GAP = 1;
        int MARK = 2;
        int CON_S = 3;
        int CON_ST = 4;
        int CABLE = 5;
    }

    /**
     * NORMAL is 0, so an int left at its default already equals NORMAL.
     */
    public interface PrintMethodV2 {
        int NORMAL = 0x00;
        int HALF_STEP = 0x01;
    }

    /**
     * Starts at 0x01 and leaves 0 unassigned, unlike DevicePaperType, where 0 is CON. Codes in the
     * two groups overlap: 1 is GAP there and THERMAL_SINGLE here. A value must be read against the
     * group it came from.
     */
    public interface DevicePaperV2Type {
        int UNKNOW = -1;
        int THERMAL_SINGLE = 0x01;
        int THREMAL_MARK = 0x02;
        int THERMAL_CON = 0x03;
        int THERMAL_TRANSFER = 0x04;
        int TATTOO_THERMAL_TRANSFER = 0x05;
    }

    /**
     * Four codes 0x00 to 0x03, with only RECEIVER_SUCCESS at 0.
     */
    public interface D81ReceiverState {
        int RECEIVER_SUCCESS = 0x00;
        int NOT_RECEIVER = 0x01;
        int RECEIVER_ERROR_LAST = 0x02;
        int RECEIVER_ERROR_ALL = 0x03;
    }

    /**
     * Two states only: 0x00 for FREE and 0x01 for BUSY.
     */
    public interface D81PrintState {
        int FREE = 0x00;
        int BUSY = 0x01;
    }
}
