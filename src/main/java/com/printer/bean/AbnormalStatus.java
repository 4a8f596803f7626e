/*
 * Tracks seven printer fault flags, each paired with a "deal" flag that decides whether that fault
 * counts for the current device type. Setters store the raw flag. Getters such as isBattery return
 * the raw flag only when its deal flag is set, and isAbnormal ORs those filtered getters. A setter
 * raises isNewAbnormal when a handled flag changes value in either direction. Only setNewAbnormal
 * lowers it again, so callers clear it themselves after reacting. Call initDealState with the
 * device type before feeding statuses, so that change detection uses that device's deal flags.
 */
package com.printer.bean;

import com.printer.utils.PrinterUtils;

public class AbnormalStatus {
    private boolean uncapped;
    private boolean battery;
    private boolean temperature;
    private boolean paperless;
    private boolean cutterStuck;
    private boolean paperSkewed;
    private boolean ribbonOut;

    /**
     * Resets only the raw fault flags. The deal flags and isNewAbnormal are left as they are, and
     * this reset does not count as a change.
     */
    public void clearStatus() {
        uncapped = false;
        battery = false;
        temperature = false;
        paperless = false;
        cutterStuck = false;
        paperSkewed = false;
        ribbonOut = false;
    }

    /**
     * Defaults used until initDealState runs: battery, paperless, temperature and uncapped are
     * handled, while cutter, skew and ribbon faults are ignored.
     */
    private boolean isDealBattery = true;
    private boolean isDealPaperless = true;
    private boolean isDealTemperature = true;
    private boolean isDealUncapped = true;
    private boolean isDealCutterStuck = false;
    private boolean isDealPaperSkewed = false;
    private boolean isDealRibbonOut = false;

    private boolean isNewAbnormal;

    public boolean isNewAbnormal() {
        return isNewAbnormal;
    }

    public void setNewAbnormal(boolean newAbnormal) {
        isNewAbnormal = newAbnormal;
    }


    /**
     * Unlike isPaperless, this ignores isDealPaperless, so it can report true even for a device
     * where paperless is not handled.
     */
    public boolean getRealPaperlessStatus(){
        //原始缺纸状态, 不看是否处理
        return this.paperless;
    }


    public void initDealState(String deviceType) {
        boolean hasCutter = PrinterUtils.hasCutter(deviceType);
        boolean hasRibbon = PrinterUtils.hasRibbon(deviceType);
        boolean nonUncapped = PrinterUtils.isUncappedUnsupported(deviceType);
        boolean paperlessUnsupported = PrinterUtils.isPaperlessUnsupported(deviceType);
        boolean paperlessUndetectable = PrinterUtils.isPaperlessUndetectable(deviceType);
        isDealBattery = true;
        // Paperless is handled only when all four device checks are false, so a device with a
        // ribbon never reports paperless through isPaperless.
        isDealPaperless = !hasRibbon && !nonUncapped && !paperlessUnsupported && !paperlessUndetectable;
        isDealTemperature = true;
        isDealUncapped = !nonUncapped;
        isDealCutterStuck = hasCutter;
        // Paper skew and ribbon-out both follow the ribbon check held in hasRibbon.
        isDealPaperSkewed = hasRibbon;
        isDealRibbonOut = hasRibbon;
    }

    /**
     * Uses the filtered getters, so a raw fault on an unhandled flag does not make the status
     * abnormal.
     */
    public boolean isAbnormal() {
        return isUncapped() || isBattery() ||
                isTemperature() || isPaperless() ||
                isCutterStuck() || isPaperSkewed() || isRibbonOut();
    }

    public boolean isBattery() {
        return battery && isDealBattery;
    }

    public boolean isCutterStuck() {
        return cutterStuck && isDealCutterStuck;
    }

    public boolean isDealBattery() {
        return isDealBattery;
    }

    public boolean isDealCutterStuck() {
        return isDealCutterStuck;
    }

    public boolean isDealPaperSkewed() {
        return isDealPaperSkewed;
    }

    public boolean isDealPaperless() {
        return isDealPaperless;
    }

    public boolean isDealRibbonOut() {
        return isDealRibbonOut;
    }

    public boolean isDealTemperature() {
        return isDealTemperature;
    }

    public boolean isDealUncapped() {
        return isDealUncapped;
    }

    public boolean isPaperSkewed() {
        return paperSkewed && isDealPaperSkewed;
    }

    public boolean isPaperless() {
        return paperless && isDealPaperless;
    }

    public boolean isRibbonOut() {
        return ribbonOut && isDealRibbonOut;
    }

    public boolean isTemperature() {
        return temperature && isDealTemperature;
    }

    public boolean isUncapped() {
        return uncapped && isDealUncapped;
    }

    public void setBattery(boolean battery) {
        // Example: battery is false and isDealBattery is true. setBattery(true) raises
        // newAbnormal, a repeated setBattery(true) does not, and setBattery(false) raises it again
        // because recovery is also a change. The raw value is stored even when the flag is not
        // handled.
        if (battery != this.battery && isDealBattery) {
            setNewAbnormal(true);
        }
        this.battery = battery;

    }

    public void setCutterStuck(boolean cutterStuck) {
        if (cutterStuck != this.cutterStuck && isDealCutterStuck) {
            setNewAbnormal(true);
        }
        this.cutterStuck = cutterStuck;
    }

    public void setPaperless(boolean paperless) {
        if (paperless != this.paperless && isDealPaperless) {
            setNewAbnormal(true);
        }
        this.paperless = paperless;

    }

    public void setPaperSkewed(boolean paperSkewed) {
        if (paperSkewed != this.paperSkewed && isDealPaperSkewed) {
            setNewAbnormal(true);
        }
        this.paperSkewed = paperSkewed;
    }

    public void setRibbonOut(boolean ribbonOut) {
        if (ribbonOut != this.ribbonOut && isDealRibbonOut) {
            setNewAbnormal(true);
        }
        this.ribbonOut = ribbonOut;
    }

    public void setTemperature(boolean temperature) {
        if (temperature != this.temperature && isDealTemperature) {
            setNewAbnormal(true);
        }
        this.temperature = temperature;
    }

    public void setUncapped(boolean uncapped) {
        if (uncapped != this.uncapped && isDealUncapped) {
            setNewAbnormal(true);
        }
        this.uncapped = uncapped;

    }
}
