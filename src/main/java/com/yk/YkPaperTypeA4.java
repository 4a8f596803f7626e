/*
 * Immutable holder for the printable label length and the NFC type and version, fixed at
 * construction and read back through getters.
 */
package com.yk;

public class YkPaperTypeA4 {

    private int validLength; // 标签印刷区域纵向长度
    private int nfcType; // NFC类型
    private int nfcVersion; // NFC版本号

    /**
     * Values are stored without validation.
     */
    public YkPaperTypeA4(int validLength, int nfcType, int nfcVersion) {
        this.validLength = validLength;
        this.nfcType = nfcType;
        this.nfcVersion = nfcVersion;
    }

    public int getNfcType() {
        return nfcType;
    }

    public int getNfcVersion() {
        return nfcVersion;
    }

    public int getValidLength() {
        return validLength;
    }

}
