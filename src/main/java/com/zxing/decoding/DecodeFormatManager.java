package com.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The barcode kinds the scanner looks for, by family.
 */
public final class DecodeFormatManager {
    /**
     * One-dimensional codes: products (UPC, EAN, RSS) and industrial ones.
     */
    public static final Vector<BarcodeFormat> c = new Vector<>();
    /**
     * QR codes.
     */
    public static final Vector<BarcodeFormat> d = new Vector<>();
    /**
     * Data Matrix codes.
     */
    public static final Vector<BarcodeFormat> e = new Vector<>();

    static {
        c.add(BarcodeFormat.UPC_A);
        c.add(BarcodeFormat.UPC_E);
        c.add(BarcodeFormat.EAN_13);
        c.add(BarcodeFormat.EAN_8);
        c.add(BarcodeFormat.RSS_14);
        c.add(BarcodeFormat.CODE_39);
        c.add(BarcodeFormat.CODE_93);
        c.add(BarcodeFormat.CODE_128);
        c.add(BarcodeFormat.ITF);
        c.add(BarcodeFormat.CODABAR);
        d.add(BarcodeFormat.QR_CODE);
        e.add(BarcodeFormat.DATA_MATRIX);
    }

    private DecodeFormatManager() {
    }
}
