/*
 * Holds a scanning flag and an optional cancel listener; cancel forwards to the listener only when
 * one is set and never changes the flag, which callers set through setScanning.
 */
package com.printer.bean;

public class ScannerPacker {

    private boolean isScanning;
    private IListener listener;

    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }

    public interface IListener {
        void onCancel();
    }

}
