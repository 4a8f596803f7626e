/*
 * Mutable download status: a state from the STATE codes, fixed at construction, plus a progress
 * value that defaults to 0 and can be updated.
 */
package com.core.http.bean;

public class DownloadStateBean {
    public interface STATE {
        int START = 0;
        int DOWNLOADING = 1;
        int SUCCESS = 2;
        int FAILURE = 3;
    }
    private int progress;
    private int state;

    public DownloadStateBean(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
