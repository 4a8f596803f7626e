/*
 * Mutable holder for an object-storage bucket, endpoint and object name prefix, where getObjectKey
 * turns the prefix into a unique, time-stamped object key for an upload.
 */
package com.core.oss.bean;

import com.core.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * OSS 实体类
 */
public class OSSBean {

    private String bucket;
    private String endPoint;
    private String objectName;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    /**
     * Builds prefix + yyyyMMddHHmmss time + "/" + random UUID + "." + suffix with no separator
     * after objectName, so a prefix of "avatar/" with suffix "jpg" gives "avatar/<14-digit
     * time>/<uuid>.jpg".
     */
    public String getObjectKey(String suffix) {
        String format = "yyyyMMddHHmmss";
        SimpleDateFormat date = new SimpleDateFormat(format, Locale.CHINA);
        String time = TimeUtils.getNowString(date);
        return String.format(Locale.getDefault(), "%s%s/%s.%s", objectName,
                time, UUID.randomUUID().toString(), suffix);
    }

    public String getObjectName() {
        return objectName;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
