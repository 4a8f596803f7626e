/*
 * Decides whether a printer's installed firmware should be upgraded, using a firmware list cached
 * in SPUtils under Printer.FIRMWARE_KEY and parsed into FirmwareBean entries. The first entry
 * whose name equals the printer name supplies the candidate versions. One check keeps only
 * candidates with the installed major segment and compares their second segment as an integer. The
 * other takes the highest candidate overall and compares full versions after removing "beta" and
 * spaces. The private helpers catch parse errors and answer null or false instead of throwing.
 */
package com.printer.utils;

import androidx.annotation.NonNull;

import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.core.util.SPUtils;
import com.printer.bean.FirmwareBean;
import com.printer.bean.FirmwareDetailBean;
import com.printer.bean.PrinterCheckFirmwareUpgradeResult;
import com.printer.printer.Printer;

import java.util.List;

public class PrinterCheckFirmwareUpgradeUtil {

    /**
     * Only the first two dot segments matter. For installed "2.5.1" and entries "2.3", "2.7" and
     * "3.9", the major is "2", so "3.9" is skipped and "2.7" wins on minor 7. Since 7 > 5, an
     * update is flagged with the URL of "2.7".
     */
    @NonNull
    public static PrinterCheckFirmwareUpgradeResult checkFirmwareUpgrade(String firmwareVersion, String printName) {
        PrinterCheckFirmwareUpgradeResult result = new PrinterCheckFirmwareUpgradeResult();
        String majorVersion = getMajorVersion(firmwareVersion);
        String version = getMinorVersion(firmwareVersion);
        List<FirmwareBean> data = CoreJsonUtil.parseList(SPUtils.getInstance().getString(Printer.FIRMWARE_KEY), FirmwareBean.class);
        // With no cached list the result is returned untouched, and the URL is never set.
        if (ObjectUtils.isEmptyList(data)) return result;
        List<FirmwareDetailBean> list = null;
        for (FirmwareBean firmwareBean : data) {
            // A null printName never matches. When names repeat, only the first matching entry's
            // list is used.
            if (printName != null && printName.equals(firmwareBean.getName())) {
                list = firmwareBean.getList();
                break;
            }
        }
        if (ObjectUtils.isNotEmptyList(list)) {
            String serverVersion = null;
            String url = null;
            FirmwareDetailBean upFirmware = null;
            for (int i = 0; i < list.size(); i++) {
                FirmwareDetailBean bean = list.get(i);
                String major = getMajorVersion(bean.getVersionCode());
                // An installed version without dots has the whole string as its major. A candidate
                // matches it only if the candidate's text before its first dot is identical.
                if (major != null && major.equals(majorVersion)) {
                    // The later candidate replaces the current one only when its minor is strictly
                    // greater, so on a tie the earlier entry stays.
                    if (ObjectUtils.isNull(upFirmware)) {
                        upFirmware = bean;
                    } else if (isVersionGreater(getMinorVersion(bean.getVersionCode()), getMinorVersion(upFirmware.getVersionCode()))) {
                        upFirmware = bean;
                    }
                }
            }
            if (ObjectUtils.isNotNull(upFirmware)) {
                serverVersion = getMinorVersion(upFirmware.getVersionCode());
                url = upFirmware.getUrl();
            }
            // If no candidate shares the major, serverVersion stays null, so the flag is false and
            // the URL is null.
            result.setNeedUpdateFirmware(isVersionGreater(serverVersion, version));
            result.setUrl(url);
        }
        return result;
    }

    /**
     * Picks the entry with the highest version, compared segment by segment as integers, so
     * "1.10.0" beats "1.2.3". Its full version is then compared segment by segment with the installed
     * one.
     */
    public static PrinterCheckFirmwareUpgradeResult checkFirmwareUpgradeWithoutDots(String firmwareVersion, String printName) {
        PrinterCheckFirmwareUpgradeResult result = new PrinterCheckFirmwareUpgradeResult();
        List<FirmwareBean> data = CoreJsonUtil.parseList(SPUtils.getInstance().getString(Printer.FIRMWARE_KEY), FirmwareBean.class);
        if (ObjectUtils.isEmptyList(data)) {
            return result;
        }
        List<FirmwareDetailBean> list = null;
        for (FirmwareBean firmwareBean : data) {
            if (printName != null && printName.equals(firmwareBean.getName())) {
                list = firmwareBean.getList();
                break;
            }
        }
        if (ObjectUtils.isNotEmptyList(list)) {
            String serverVersion = null;
            String url = null;
            FirmwareDetailBean upFirmware = null;
            for (FirmwareDetailBean bean : list) {
                // The later entry replaces the current one only when strictly greater. A null or
                // non-numeric version compares as false, so it can only be chosen as the first
                // entry.
                if (ObjectUtils.isNull(upFirmware) || isSegmentVersionGreater(bean.getVersionCode(), upFirmware.getVersionCode())) {
                    upFirmware = bean;
                }
            }
            if (ObjectUtils.isNotNull(upFirmware)) {
                serverVersion = upFirmware.getVersionCode();
                url = upFirmware.getUrl();
            }
            // For installed "1.2beta" against server "1.3", the check compares "1.2" with "1.3"
            // and returns true. Against "1.2.1" it returns false because the segment counts
            // differ.
            result.setNeedUpdateFirmware(isNewerBetaStrippedVersion(firmwareVersion, serverVersion));
            result.setUrl(url);
        }
        return result;
    }

    /**
     * Compares two single segments as whole integers. Null or non-numeric input yields false.
     */
    private static boolean isVersionGreater(String version1, String version2) {
        if (version1 == null || version2 == null) return false;
        try {
            int v1 = Integer.parseInt(version1);
            int v2 = Integer.parseInt(version2);
            return v1 > v2;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares dot segments left to right as integers, treating missing segments as 0. Strictly
     * greater only; null or non-numeric segments give false.
     */
    private static boolean isSegmentVersionGreater(String version1, String version2) {
        if (version1 == null || version2 == null) return false;
        try {
            String[] s1 = version1.split("\\.");
            String[] s2 = version2.split("\\.");
            for (int i = 0; i < Math.max(s1.length, s2.length); i++) {
                // For "1.10" against "1.2.3", segment 0 ties at 1 and segment 1 gives 10 > 2, so
                // the result is true.
                int v1 = i < s1.length ? Integer.parseInt(s1[i]) : 0;
                int v2 = i < s2.length ? Integer.parseInt(s2[i]) : 0;
                if (v1 != v2) return v1 > v2;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * "3.1.4" gives "3". A string without dots comes back whole, and null or empty gives null.
     */
    private static String getMajorVersion(String firmwareVersion) {
        try {
            if (ObjectUtils.isEmptyString(firmwareVersion)) return null;
            String[] versions = firmwareVersion.split("\\.");
            if (versions.length > 0) {
                return versions[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "3.1.4" gives "1". A string with no dot, null or empty gives null.
     */
    private static String getMinorVersion(String firmwareVersion) {
        try {
            if (ObjectUtils.isEmptyString(firmwareVersion)) return null;
            String[] versions = firmwareVersion.split("\\.");
            if (versions.length > 1) {
                return versions[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Segments are scanned left to right, and the first unequal pair decides the result. Fully
     * equal versions give false. A segment left empty after stripping, as in "1.beta", fails to
     * parse, is caught, and gives false.
     */
    private static boolean isNewerBetaStrippedVersion(String oldVersion, String newVersion) {
        if (oldVersion == null || newVersion == null) {
            return false;
        }
        try {
            oldVersion = oldVersion.replaceAll("beta", "").replaceAll(" ", "");
            newVersion = newVersion.replaceAll("beta", "").replaceAll(" ", "");
            String[] oldSplit = oldVersion.split("\\.");
            String[] newSplit = newVersion.split("\\.");
            if (oldSplit.length != newSplit.length) return false;
            for (int i = 0; i < newSplit.length; i++) {
                int oldSplitI = Integer.parseInt(oldSplit[i]);
                int newSplitI = Integer.parseInt(newSplit[i]);
                if (newSplitI < oldSplitI) {
                    return false;
                }
                if (newSplitI > oldSplitI) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
