/*
 * Plain holder for one cloud print task: printer serial, order number, file type and name, icon
 * URL and creation time. Every field is a String with a matching getter and setter. Values are
 * kept exactly as given, with no validation, parsing or conversion, so creationTime stays text and
 * any date handling is up to the caller.
 */
package com.printer.bean;

public class CloudPrintTaskBean {
    private String printerSn;
    private String orderNo;
    private String fileType;
    private String fileName;
    private String iconUrl;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrinterSn() {
        return printerSn;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrinterSn(String printerSn) {
        this.printerSn = printerSn;
    }
}
