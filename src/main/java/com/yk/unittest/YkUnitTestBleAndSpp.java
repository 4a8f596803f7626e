/*
 * Checks YkUtil's BLE/SPP MAC conversions over 256 addresses that differ only in the last byte.
 * Each result is logged at debug level when it matches the expected address and at error level
 * when it does not. An SPP address ending in byte i is paired with a BLE address ending in i+1,
 * with 255 wrapping to 0.
 */
package com.yk.unittest;

import android.util.Log;

import com.yk.YkUtil;

/**
 * 单元测试 用于测试 蓝牙spp 和ble地址互转方法
 *
 */
public class YkUnitTestBleAndSpp {
    private final static String TAG= "YkUnitTestBleAndSpp";

    /**
     * Accepts exactly two hex digits, for example "FF" gives 255.
     */
    private static int hexToInt(String hex) {
        if (hex == null || hex.length() != 2) {
            throw new IllegalArgumentException("Hex string must be exactly 2 characters long");
        }
        return Integer.parseInt(hex, 16);
    }
    private static String intToHex(int num) {
        if (num < 0 || num > 255) {
            throw new IllegalArgumentException("Number must be between 0 and 255");
        }
        // Pads to two uppercase digits, for example 10 gives "0A".
        return String.format("%02X", num);
    }
    private static void testBle2Spp(int i, String bleMac, String sppMac){
        String result= YkUtil.getSppMacByBleMac(bleMac);
        // A null result from the conversion would throw here rather than be logged.
        boolean matches= result.equals(sppMac);
        String msg="position="+i+" result="+result+" sppMac="+sppMac+" 相等="+matches;
        if(matches){
            Log.d(TAG, msg);
        }else{
            Log.e(TAG, msg);
        }
    }

    private static  void testSpp2Ble(int i, String sppMac, String bleMac){
        String result= YkUtil.getBleMacBySppMac(sppMac);
        boolean matches= result.equals(bleMac);
        String msg="position="+i+" result="+result+" bleMac="+bleMac+" 相等="+matches;
        if(matches){
            Log.d(TAG, msg);
        }else{
            Log.e(TAG, msg);
        }
    }

    /**  测试ble和spp 互转方法
     * @param isBle2Spp true=测试ble 转spp false=测试spp 转 ble
     */
    public static void testBleAndSppTransformMethod(boolean isBle2Spp){

        for(int i=0;i<256;i++){
            String originName="00:00:00:00:00:"+intToHex(i);
            int next=i+1;
            // Wraps around, so the expected BLE address for 00:00:00:00:00:FF ends in 00.
            if(next>255){
                next=0;
            }
            String targetName="00:00:00:00:00:"+intToHex(next);
            if(isBle2Spp){
                // The BLE address (next byte) is the input and the SPP address (this byte) is the
                // expected result.
                testBle2Spp(i, targetName, originName);
            }else{
                testSpp2Ble(i, originName, targetName);
            }
        }
    }

}
