/*
 * Holds the fixed tables the printer code reads: model name and type strings, numeric codes for
 * genre, driver, paper material, paper size and connection state, page dimension values, Bluetooth
 * names, storage keys and server request paths. The PrinterType enum ties these groups together.
 * It gives each supported model a numeric id, a family number, a connect type, genre and model
 * beans, exact and prefix Bluetooth name lists, a point scale and a paper list. Its static block
 * builds an id table and an alias table once, after every constant exists, and fromId resolves a
 * stored id back to its model.
 */
package com.printer;

import com.core.util.StringUtils;
import com.printer.bean.PaperBean;
import com.printer.bean.PrinterBean;
import com.printer.bean.PrinterGenreBean;
import com.printer.utils.PaperBeanFactor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each nested interface is a constant group, so every field in it is implicitly public, static and
 * final and needs no instance.
 */
public class PrinterConstants {

    /**
     * The entries match those of DeviceType one for one, and the strings are equal except for the
     * D81-TM pair.
     */
    public interface DeviceName {
        String tp1Name = "TP1";
        String tp2Name = "TP2";
        String tp1YName = "TP1-Y";
        String tp2YName = "TP2-Y";
        String tp2SName = "TP2-S";
        String tp6Name = "TP6";
        String tp6SName = "TP6-S";
        String tp4Name = "TP4";
        String p81Name = "P81";
        String t81Name = "T81";
        String d81Name = "D81";
        String d81TmName = "D81-TM";
        String tp3Name = "TP3";
        String tp3SName = "TP3-S";
        String cp3Name = "CP3";

        String mp2Name = "MP2";
        String mp3Name = "MP3";

        String p82Name = "P82";
        String p83Name = "P83";
        String pb821Name = "PB821";
        String p83cName = "P83C";
        String cp04Name = "CP04";
        String p84Name = "P84";
        String h1Name = "H1";
        String a01Name = "A01";
        String t82Name = "T82";
    }

    public interface DeviceType {
        String tp1Type = "TP1";
        String tp2Type = "TP2";
        String tp1YType = "TP1-Y";
        String tp2YType = "TP2-Y";
        String tp2SType = "TP2-S";
        String tp6Type = "TP6";
        String tp6SType = "TP6-S";
        String tp4Type = "TP4";
        String p81Type = "P81";
        String t81Type = "T81";
        String d81Type = "D81";
        /**
         * Uses an underscore where DeviceName.d81TmName uses a hyphen, so the two strings do not
         * compare equal. The same two spellings appear as the two values of XP_D81_TM's
         * PrinterBean.
         */
        String d81TmType = "D81_TM";
        String tp3Type = "TP3";
        String tp3SType = "TP3-S";
        String cp3Type = "CP3";

        String mp2Type = "MP2";
        String mp3Type = "MP3";

        String p82Type = "P82";
        String p83Type = "P83";
        String pb821Type = "PB821";
        String p83cType = "P83C";
        String cp04Type = "CP04";
        String p84Type = "P84";
        String h1Type = "H1";
        String a01Type = "A01";
        String t82Type = "T82";
    }

    /**
     * Codes passed to each PrinterType's PrinterGenreBean. Zero is used by the TP1, TP2, TP6, CP3
     * and MP rows, one by TP4 and CP04, two by the P8x, T8x, D81 and H1 rows, and three by TP3,
     * TP3_S and A01.
     */
    public interface PrinterGenre {
        int genreZero = 0;
        int genreOne = 1;
        int genreTwo = 2;
        int genreThree = 3;
    }

    public interface DriverType {
        int driverZero = 0;
        int driverOne = 1;
        int driverNine = 9;
    }

    public interface PrinterPaperMaterialType {
        int materialZero = 0;
        int materialOne = 1;
        int materialTwo = 2;
        int materialThree = 3;
        int materialFour = 4;
    }

    public interface PrinterPaperSizeType {
        int sizeMinusOne = -1;
        int sizeZero = 0;
        int sizeOne = 1;
        int sizeTwo = 2;
        int sizeThree = 3;
        int sizeFour = 4;
        int sizeFive = 5;
        int sizeSix = 6;
        int sizeSeven = 7;
    }

    public interface PrinterConnectedStatus {
        int connectedStatusZero = 0;
        int connectedStatusOne = 1;
        int connectedStatusTwo = 2;
    }

    /**
     * Per-model factors stored as PrinterType.pointScale. Every row picks exactly one of these two
     * values.
     */
    public interface PrinterRealSizeForPoint {
        float eighthPointScale = (float) 0.125;
        /**
         * The cast applies to 1 before the division, so the division is done in float and gives
         * about 0.0833. Without the cast, integer 1/12 would be 0.
         */
        float twelfthPointScale = (float) 1 / 12;
    }

    /**
     * These values come from string resources rather than literals, so they are not compile-time
     * constants. They are resolved once, when the interface is first initialized by any field
     * access, and stay fixed after that.
     */
    public interface PaperWidthDescribe {
        String a4WidthDescribe = StringUtils.getString(R.string.print_length_hint_a4);
        String DESCRIBE_110MM = StringUtils.getString(R.string.print_length_hint_four_inch);
        String DESCRIBE_58MM = StringUtils.getString(R.string.print_length_hint);
        String DESCRIBE_80MM = StringUtils.getString(R.string.print_length_hint_three_inch);
        String DESCRIBE_53MM = StringUtils.getString(R.string.print_length_53_hint);
        String DESCRIBE_57MM = StringUtils.getString(R.string.print_length_57_hint);
    }

    /**
     * Each name repeats its own value, so changing a number means renaming the constant too, or
     * the name stops telling the truth.
     */
    public interface PrinterPageHeight {
        int pageHeight2376 = 2376;
        int pageHeight1680 = 1680;
        int pageHeight3504 = 3504;
        int pageHeight2478 = 2478;
        int pageHeight3311 = 3311;
        int pageHeight3386 = 3386;
        int pageHeight3410 = 3410;
        int pageHeight2855 = 2855;
        int pageHeight2383 = 2383;
        int pageHeight3185 = 3185;
        int pageHeight4102 = 4102;
        int pageHeight2232 = 2232;
        int pageHeight3098 = 3098;
        int pageHeight2248 = 2248;
        int pageHeight2310 = 2310;
        int pageHeight1934 = 1934;
        int pageHeight1614 = 1614;
        int pageHeight2119 = 2119;
        int pageHeight2167 = 2167;
        int pageHeight2783 = 2783;
        int pageHeight1392 = 1392;
        int pageHeight3219 = 3219;
        int pageHeight2995 = 2995;
        int pageHeight3368 = 3368;
        int pageHeight3143 = 3143;
    }

    /**
     * Named after their values like the heights above. The values here only declare the numbers,
     * with no ordering or pairing to the heights.
     */
    public interface PrinterPageWidth {
        int pageWidth1678 = 1678;
        int pageWidth1689 = 1689;
        int pageWidth832 = 832;
        int pageWidth2268 = 2268;
        int pageWidth2319 = 2319;
        int pageWidth2373 = 2373;
        int pageWidth2433 = 2433;
        int pageWidth576 = 576;
        int pageWidth554 = 554;
        int pageWidth544 = 544;
        int pageWidth384 = 384;
        int pageWidth864 = 864;
        int pageWidth860 = 860;
        int pageWidth1228 = 1228;
        int pageWidth1650 = 1650;
        int pageWidth1680 = 1680;
        int pageWidth1184 = 1184;
        int pageWidth2478 = 2478;
        int pageWidth1746 = 1746;
        int pageWidth2344 = 2344;
        int pageWidth2394 = 2394;
        int pageWidth2411 = 2411;
        int pageWidth2010 = 2010;
        int pageWidth1679 = 1679;
        int pageWidth2466 = 2466;
        int pageWidth2489 = 2489;
        int pageWidth1728 = 1728;
        int pageWidth2392 = 2392;
        int pageWidth1589 = 1589;
        int pageWidth1634 = 1634;
        int pageWidth1362 = 1362;
        int pageWidth1138 = 1138;
        int pageWidth1641 = 1641;
    }

    /**
     * Prefix entries for the likeBluetoothNames lists, which only the two D81 rows use. The
     * exact-name lists live in PrinterBlueToothName.
     */
    public interface PrinterLikeBlueToothName {
        String xpD81Prefix = "XP-D81-";
    }

    /**
     * Each entry is referenced by the bluetoothNames list of exactly one PrinterType row. Adding a
     * name to a second row would tie one advertised name to two models.
     */
    public interface PrinterBlueToothName {
        String ilmx02 = "ILMX-02";
        String cp4 = "CP4";
        String mp3 = "MP3";
        String p82 = "P82";
        String a81 = "A81";
        String p83 = "P83";
        String p800 = "P800";
        String ilpx83 = "ILPX-83";
        String nt2 = "NT2";
        String pb821 = "PB821";
        String mo01 = "MO-01";
        String h100 = "H100";
        String h200 = "H200";
        String p83c = "P83C";
        String m1 = "M1";
        String cp04 = "CP04";
        String p84 = "P84";
        String h1 = "H1";
        String a01 = "A01";
        String t82 = "T82";
        String t8 = "T8";
        String mo01Pro = "MO-01pro";
        String vendorTp8 = "starpanyTP8";
        String p81 = "P81";
        String xpP8101b = "XP-P8101B";
        String fourB2081pa = "4B-2081PA";
        String xpT81 = "XP-T81";
        String fourB2081pta = "4B-2081PTA";
        String tp4 = "TP4";
        String vendorTp4 = "starpanyTP4";
        String vendorBase = "starpany";
        String vendor200 = "starpany200";
        String vendorTp2 = "starpanyTP2";
        String tp2s = "TP2-S";
        String vendorTp2Sz = "starpanyTP2-SZ";
        String tp2y = "TP2-Y";
        String tp6 = "TP6";
        String tp6s = "TP6-S";
        String tp3 = "TP3";
        String tp3s = "TP3-S";
        String xpP81 = "XP-P81";
        String cp1 = "CP1";
        String cp2 = "CP2";
        String cp3h = "CP3H";
        String cp3 = "CP3";
        String tp5 = "TP5";
        String pr201 = "PR-201";
        String mp2 = "MP2";
    }

    /**
     * Passed to PrinterType as its featureType. Only XP_D81_TM and XP_D81 use connectTypeOne, and
     * every other row uses connectTypeZero.
     */
    public interface ConnectType {
        int connectTypeZero = 0;
        int connectTypeOne = 1;
    }

    /**
     * Each row's arguments follow the constructor order. For P81 that is id 0, family 1, connect
     * type zero, genre two, a PrinterBean, five exact Bluetooth names, no prefixes, the 1/12 scale
     * and the P81 paper list.
     */
    public enum PrinterType {
        P81(0, 1, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("P81", "P81"), new String[]{PrinterBlueToothName.vendorTp8, PrinterBlueToothName.p81, PrinterBlueToothName.xpP8101b, PrinterBlueToothName.fourB2081pa, PrinterBlueToothName.xpP81}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.p81Papers()),
        XP_T81(1, 1, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("T81", "T81"), new String[]{PrinterBlueToothName.xpT81, PrinterBlueToothName.fourB2081pta}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.t81Papers()),
        /**
         * This row and XP_D81 have identical name lists: no exact names and the same single
         * prefix. Name data alone therefore does not tell the two apart.
         */
        XP_D81_TM(2, 1, ConnectType.connectTypeOne, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("D81_TM", "D81-TM"), new String[]{}, new String[]{PrinterLikeBlueToothName.xpD81Prefix}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.d81Papers()),
        XP_D81(3, 1, ConnectType.connectTypeOne, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("D81", "D81"), new String[]{}, new String[]{PrinterLikeBlueToothName.xpD81Prefix}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.d81Papers()),
        TP4(4, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreOne, ""), new PrinterBean("TP4", "TP4"), new String[]{PrinterBlueToothName.tp4, PrinterBlueToothName.vendorTp4}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp4Papers()),
        TP1(5, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP1", "TP1"), new String[]{PrinterBlueToothName.vendorBase}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp1Papers()),
        TP1_Y(6, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP1-Y", "TP1-Y"), new String[]{PrinterBlueToothName.vendor200}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.tp1YPapers()),
        TP2(7, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP2", "TP2"), new String[]{PrinterBlueToothName.vendorTp2}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp1Papers()),
        TP2_S(8, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP2-S", "TP2-S"), new String[]{PrinterBlueToothName.tp2s, PrinterBlueToothName.vendorTp2Sz}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.tp1YPapers()),
        TP2_Y(9, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP2-Y", "TP2-Y"), new String[]{PrinterBlueToothName.tp2y}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.tp1YPapers()),
        TP6(10, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP6", "TP6"), new String[]{PrinterBlueToothName.tp6, PrinterBlueToothName.cp1, PrinterBlueToothName.cp2, PrinterBlueToothName.cp3h}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp1Papers()),
        /**
         * The two PrinterBean values differ here, TP6-S and TP6, unlike most rows where both are
         * the same string.
         */
        TP6_S(11, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("TP6-S", "TP6"), new String[]{PrinterBlueToothName.tp6s}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp1Papers()),
        TP3(12, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreThree, ""), new PrinterBean("TP3", "TP3"), new String[]{PrinterBlueToothName.tp3}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp3Papers()),
        TP3_S(13, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreThree, ""), new PrinterBean("TP3-S", "TP3-S"), new String[]{PrinterBlueToothName.tp3s}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.tp3Papers()),
        CP3(14, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("CP3", "CP3"), new String[]{PrinterBlueToothName.cp3, PrinterBlueToothName.tp5, PrinterBlueToothName.pr201}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.tp1YPapers()),
        MP2(15, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("MP2", "MP2"), new String[]{PrinterBlueToothName.mp2, PrinterBlueToothName.nt2, PrinterBlueToothName.ilmx02, PrinterBlueToothName.cp4}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.mp2Papers()),
        MP3(16, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreZero, ""), new PrinterBean("MP3", "MP3"), new String[]{PrinterBlueToothName.mp3}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.mp3Papers()),
        P82(17, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("P82", "P82"), new String[]{PrinterBlueToothName.p82, PrinterBlueToothName.a81}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.p82Papers()),
        P83(18, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("P83", "P83"), new String[]{PrinterBlueToothName.p83, PrinterBlueToothName.p800, PrinterBlueToothName.ilpx83, PrinterBlueToothName.mo01Pro}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.p83Papers()),
        PB821(19, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("PB821", "PB821"), new String[]{PrinterBlueToothName.pb821, PrinterBlueToothName.mo01, PrinterBlueToothName.h100, PrinterBlueToothName.h200}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.pb821Papers()),
        P83C(20, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("P83C", "P83C"), new String[]{PrinterBlueToothName.p83c, PrinterBlueToothName.m1}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.p83cPapers()),
        CP04(21, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreOne, ""), new PrinterBean("CP04", "CP04"), new String[]{PrinterBlueToothName.cp04}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.cp04Papers()),
        P84(22, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("P84", "P84"), new String[]{PrinterBlueToothName.p84}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.p84Papers()),
        H1(23, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("H1", "H1"), new String[]{PrinterBlueToothName.h1}, new String[]{}, PrinterRealSizeForPoint.eighthPointScale, PaperBeanFactor.h1Papers()),
        /**
         * The id jumps from 23 to 29. The ids only need to be unique, so fromId(29) returns A01
         * while fromId(24) through fromId(28) throw.
         */
        A01(29, 0, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreThree, ""), new PrinterBean("A01", "A01"), new String[]{PrinterBlueToothName.a01}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.a01Papers()),
        T82(30, 3, ConnectType.connectTypeZero, new PrinterGenreBean(PrinterGenre.genreTwo, ""), new PrinterBean("T82", "T82"), new String[]{PrinterBlueToothName.t82, PrinterBlueToothName.t8}, new String[]{}, PrinterRealSizeForPoint.twelfthPointScale, PaperBeanFactor.t82Papers());

        /**
         * Declared after the constants, so the constructor cannot use this map, because enum
         * static fields are still null while the constants are built. The static block below fills
         * it instead.
         */
        private static final Map<Integer, PrinterType> idLookup = new HashMap<>();
        /**
         * The map is public and mutable, and it is filled only by initAliasMap during class
         * initialization. Any caller can still add or remove entries later.
         */
        public static final Map<String, String> aliasMap = new HashMap<>();
        private int typeId;
        /**
         * Takes the constructor's second argument. Rows use 0, 1 or 3: 1 for P81, XP_T81 and the
         * two D81 rows, 3 for the P82, P83, PB821, P83C, P84, H1 and T82 rows, and 0 for the rest.
         */
        private int familyType;
        /**
         * Holds the ConnectType code, despite its name.
         */
        private int featureType;
        private PrinterGenreBean genre;
        private PrinterBean printerBean;
        private String[] bluetoothNames;
        private String[] likeBluetoothNames;
        private float pointScale;
        private PaperBean[] papers;

        static {
            // Runs after every constant and both map initializers, so values() is complete and
            // both maps exist. If either step throws, the enum fails to initialize and later uses
            // of PrinterType fail as well.
            initIdLookup();
            initAliasMap();
        }

        /**
         * Stores the arrays and beans by reference. The getters hand out these same objects.
         */
        PrinterType(int typeId, int familyType, int featureType, PrinterGenreBean genre, PrinterBean printerBean, String[] bluetoothNames, String[] likeBluetoothNames, float pointScale, PaperBean[] papers) {
            this.typeId = typeId;
            this.familyType = familyType;
            this.genre = genre;
            this.printerBean = printerBean;
            this.featureType = featureType;
            this.bluetoothNames = bluetoothNames;
            this.likeBluetoothNames = likeBluetoothNames;
            this.pointScale = pointScale;
            this.papers = papers;
        }

        /**
         * Looks up the id in the table built by initIdLookup. An unknown id throws
         * NullPointerException with a message, and never returns null, so callers that read ids
         * from storage must expect the exception.
         */
        public static PrinterType fromId(int val) {
            PrinterType type = idLookup.get(val);
            if (type == null) {
                throw new NullPointerException("匹配不到对应的PrinterType, 请检查代码PrinterConstants.PrinterType!");
            }
            return type;
        }

        /**
         * Two keys are literal hyphenated strings and one is an enum name, while every value is an
         * enum name string. A lookup finds an entry only with exactly these key spellings, so
         * TP6_S.name() finds nothing.
         */
        private static void initAliasMap() {
            aliasMap.put(P83C.name(), P83.name());
            aliasMap.put("TP6-S", TP6.name());
            aliasMap.put("CP3H", "CP3");
        }

        // ids must be unique across all printer types
        private static void initIdLookup() {
            for (PrinterType type : PrinterType.values()) {
                // A repeated id throws here, during class initialization. For example, giving A01
                // the id 23 would clash with H1 and make PrinterType unusable.
                if (idLookup.containsKey(type.typeId)) {
                    throw new IllegalArgumentException("PrinterConstants中PrinterType的id值必须唯一，不能重复，请检查代码！重复id值为" + type.typeId);
                }

                idLookup.put(type.typeId, type);
            }
        }

        /**
         * Returns the row's own array, so writing into it changes the model's data for every later
         * caller.
         */
        public String[] getBluetoothNames() {
            return bluetoothNames;
        }

        public int getFamilyType() {
            return familyType;
        }

        public int getFeatureType() {
            return featureType;
        }

        /**
         * Delegates to the PrinterBean passed as the fifth constructor argument, so the result
         * comes from that bean rather than from name().
         */
        public String getTypeName() {
            return getPrinterBean().getType();
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Empty for every row except the two D81 rows, which share one prefix.
         */
        public String[] getLikeBluetoothNames() {
            return likeBluetoothNames;
        }

        public PrinterBean getPrinterBean() {
            return printerBean;
        }

        public PrinterGenreBean getGenre() {
            return genre;
        }

        /**
         * Returns one of the two PrinterRealSizeForPoint factors, 0.125 or about 0.0833.
         */
        public float getPointScale() {
            return pointScale;
        }

        /**
         * Returns the array built by the PaperBeanFactor call in the row's declaration, not a
         * copy. Several rows call the same factory method, for example tp1Papers.
         */
        public PaperBean[] getPapers() {
            return papers;
        }
    }

    /**
     * String keys, status codes and a UUID, grouped as constants, with no state of their own.
     */
    public static class Printer {
        public static final String selectedPrinterKey = "SP_SELECT_PRINTER_REAL_NAME";
        public static final String selectedRealPrinterKey = "SP_SELECT_REAL_PRINTER_REAL_NAME";
        public static final String lastConnectedPrinterKey = "SP_LAST_CONNECTED_PRINTER";
        public static final int statusOne = 1;
        public static final int statusTwo = 2;
        public static final int statusThree = 3;
        /**
         * Parsed by UUID.fromString when Printer is first initialized. A malformed string here
         * would throw IllegalArgumentException at that point.
         */
        public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Relative request paths. The host and scheme are not part of these strings, so callers must
     * join each one to a base address themselves.
     */
    public static class Print {
        public static final String updateMachineInfoPath = "/api/user/account/v1/user/updateusermachineinfo";
        public static final String getMyPrinterListPath = "/api/gam/community/v1/printer/getmyprinterlist";
        public static final String getTypeListPath = "/api/gam/community/v1/printer/gettypelist";
        public static final String saveMyPrinterPath = "/api/gam/community/v1/printer/savemyprinter";
        public static final String deleteMyPrinterPath = "/api/gam/community/v1/printer/deletemyprinter";
        public static final String cloudPrintPath = "/api/gam/community/v1/cloudprinter/print";
        public static final String getPrinterUsersPath = "/api/gam/community/v1/printer/getprinterusers";
        public static final String deleteOtherUserPath = "/api/gam/community/v1/printer/deleteprinterotheruser";
        public static final String getMissionListPath = "/api/gam/community/v1/cloudprinter/getprintermissionlist";
        public static final String clearMissionListPath = "/api/gam/community/v1/cloudprinter/clearmissionlist";
        public static final String getPrinterStatusPath = "/api/gam/community/v1/cloudprinter/getprinterstatus";
        public static final String findUpgradeDriverPath = "/api/gam/community/v1/printdriver/findUpgradeDriverInfoWithSn";
        public static final String saveConnLogPath = "/api/gam/community/v1/device/saveconnlog";
    }

}
