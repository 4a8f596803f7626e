/*
 * Pairs a printer generation number with its display name. Both values are set once in the
 * constructor and have no setters. equals and hashCode both use the pair, so two beans with the
 * same number but different names are distinct, and either bean can serve as a hash key.
 */
package com.printer.bean;

import java.util.Objects;

/**
 * 打印机分代
 */
public class PrinterGenreBean {

    private int printerGenre;//打印机代数
    private String printerGenreName;

    public PrinterGenreBean(int printerGenre, String printerGenreName) {
        this.printerGenre = printerGenre;
        this.printerGenreName = printerGenreName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PrinterGenreBean that = (PrinterGenreBean) obj;
        return printerGenre == that.printerGenre && Objects.equals(printerGenreName, that.printerGenreName);
    }

    public int getPrinterGenre() {
        return printerGenre;
    }

    public String getPrinterGenreName() {
        return printerGenreName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(printerGenre, printerGenreName);
    }
}
