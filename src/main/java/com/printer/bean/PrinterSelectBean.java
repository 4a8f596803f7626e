package com.printer.bean;

/**
 * A printer model the user can pick when adding a printer by scanning: its name and icon url.
 */
public class PrinterSelectBean {

    private String name;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
