/*
 * Represents one home function entry identified by a code string, with a display name, a params
 * string and a newFlag. The two static factories each build a fixed eight-entry list, one of a4
 * codes and one of koudai codes. In these entries only code is set, so name and params stay null
 * and isNew returns false until other data fills them in.
 */
package com.evberio.app.ui.main.bean;

import java.util.ArrayList;
import java.util.List;

public class FunctionSetBean {
    public FunctionSetBean() {
    }

    /**
     * The order of the adds is the order of the returned list, and each call builds a fresh
     * ArrayList that the caller may change freely.
     */
    public static List<FunctionSetBean> createDefaultListA4(){
        List<FunctionSetBean> list = new ArrayList<>();
        list.add(new FunctionSetBean("document_print_a4"));
        list.add(new FunctionSetBean("image_printing_a4"));
        list.add(new FunctionSetBean("creative_template_a4"));
        list.add(new FunctionSetBean("simple_drawing_a4"));
        list.add(new FunctionSetBean("write_off_a4"));
        list.add(new FunctionSetBean("idcard_print_a4"));
        list.add(new FunctionSetBean("webpage_printing_a4"));
        list.add(new FunctionSetBean("document_scanning_a4"));
        return list;
    }

    public static List<FunctionSetBean> createDefaultListPocket(){
        List<FunctionSetBean> list = new ArrayList<>();
        list.add(new FunctionSetBean("image_text_edit_koudai"));
        list.add(new FunctionSetBean("creative_template_koudai"));
        list.add(new FunctionSetBean("image_print_koudai"));
        list.add(new FunctionSetBean("large_banner_koudai"));
        list.add(new FunctionSetBean("document_print_koudai"));
        list.add(new FunctionSetBean("webpage_printing_koudai"));
        list.add(new FunctionSetBean("simple_drawing_koudai"));
        list.add(new FunctionSetBean("qrcode_koudai"));
        return list;
    }

    private String code;
    private String name;
    private int newFlag;
    private String params;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public String getParams() {
        return params;
    }

    public boolean isNew() {
        // Only the exact value 1 counts as new; 0, 2 or any other value gives false.
        return newFlag == 1;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Sets only code; every other field keeps its Java default, which is null for the strings and
     * 0 for newFlag.
     */
    public FunctionSetBean(String code) {
        this.code = code;
    }
}
