package com.core.oss.bean;

/**
 * The "paramMap" of the OSS token answer: the storage settings under "OSS".
 */
public class OSSParamBean {
    private OSSBean OSS;

    public OSSBean getOSS() {
        return OSS;
    }

    public void setOSS(OSSBean OSS) {
        this.OSS = OSS;
    }
}
