package com.core.constants;

/**
 * Crop ratios offered by the crop screen, as width : height. RATIO_FREE has no ratio (0 : 0).
 */
public enum RatioTypeEnum {
    RATIO_FREE(0, 0),
    RATIO_11(1, 1),
    RATIO_23(2, 3),
    RATIO_34(3, 4),
    RATIO_916(9, 16);

    private final int radioX;
    private final int radioY;

    RatioTypeEnum(int radioX, int radioY) {
        this.radioX = radioX;
        this.radioY = radioY;
    }

    public int getRadioX() {
        return radioX;
    }

    public int getRadioY() {
        return radioY;
    }
}
