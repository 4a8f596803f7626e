/*
 * Holds one printer choice for the selection list. It carries an image resource, a display name
 * that SelectPrintersAdapter shows and logs, a separate real name, a compose type and a set of
 * strings.
 */
package com.evberio.app.ui.main.bean;

import java.util.Set;

public class SelectPrinterBean {

    private int printerImage;
    private String printerName;
    private int printerComposeType;
    private String printerRealName;
    private Set<String> printerSet;

    /**
     * The second argument is stored as printerComposeType. Because printerName and printerRealName
     * are adjacent String parameters, swapping them still compiles and only shows up as the wrong
     * name on screen.
     */
    public SelectPrinterBean(int printerImage, int printerType, String printerName, String printerRealName, Set<String> printerSet){
        this.printerImage = printerImage;
        this.printerName = printerName;
        this.printerComposeType = printerType;
        // The set is kept by reference, so later changes to the caller's set show through
        // getPrinterSet.
        this.printerSet = printerSet;
        this.printerRealName = printerRealName;
    }

    public int getPrinterComposeType() {
        return printerComposeType;
    }

    public int getPrinterImage() {
        return printerImage;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getPrinterRealName() {
        return printerRealName;
    }

    public Set<String> getPrinterSet() {
        return printerSet;
    }

    public void setPrinterComposeType(int printerComposeType) {
        this.printerComposeType = printerComposeType;
    }

    public void setPrinterImage(int printerImage) {
        this.printerImage = printerImage;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public void setPrinterRealName(String printerRealName) {
        this.printerRealName = printerRealName;
    }

    public void setPrinterSet(Set<String> printerSet) {
        this.printerSet = printerSet;
    }
}
