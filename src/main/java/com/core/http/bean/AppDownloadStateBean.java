/*
 * Download state plus a force-update flag, which stays false unless the boolean constructor sets
 * it; another constructor also sets progress at creation.
 */
package com.core.http.bean;

public class AppDownloadStateBean extends DownloadStateBean {
    private boolean needForceUpdate;

    public AppDownloadStateBean(int state, boolean needForceUpdate) {
        super(state);
        this.needForceUpdate = needForceUpdate;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public AppDownloadStateBean(int state) {
        super(state);
    }

    public AppDownloadStateBean(int state, int progress) {
        super(state);
        setProgress(progress);
    }
}
