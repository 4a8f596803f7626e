package com.core.bean;

/**
 * One parameter of a server-driven jump: name, type ("string", "int", "boolean", "list") and content.
 */
public class JumpParamBean {
    private String paramName;
    private String paramType;
    private Object paramContent;

    public String getParamName() {
        return paramName;
    }

    public String getParamType() {
        return paramType;
    }

    public Object getParamContent() {
        return paramContent;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setParamContent(Object paramContent) {
        this.paramContent = paramContent;
    }
}
