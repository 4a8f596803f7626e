/*
 * Mutable holder for one conversion result: a count, a file size, a list of image URLs, one PDF
 * URL and a status string. Each field has a plain getter and setter, and none of them validates
 * its input.
 */
package com.common.bean;

import java.util.List;

public class ResultUrlBean {
    private int count;
    private int filesize;
    private List<String> imageurls;
    private String pdfurl;
    private String status;

    public int getCount() {
        return count;
    }

    public int getFilesize() {
        return filesize;
    }

    public List<String> getImageurls() {
        return imageurls;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public String getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getImageurls.
     */
    public void setImageurls(List<String> imageurls) {
        this.imageurls = imageurls;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
