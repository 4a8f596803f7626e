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
    public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>();
    /**
     * QR codes.
     */
    public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>();
    /**
     * Data Matrix codes.
     */
    public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>();

    static {
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_14);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        ONE_D_FORMATS.add(BarcodeFormat.CODABAR);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    private DecodeFormatManager() {
    }
}
