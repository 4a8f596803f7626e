/*
 * Holds three domain strings, named for API, file and H5 use. Each has a plain getter and setter,
 * with no default values and no validation.
 */
package com.core.bean;

public class DomainBean {

    private String apiDomain;
    private String fileDomain;
    private String h5Domain;

    public String getApiDomain() {
        return apiDomain;
    }

    public String getFileDomain() {
        return fileDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public void setFileDomain(String fileDomain) {
        this.fileDomain = fileDomain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }
}
