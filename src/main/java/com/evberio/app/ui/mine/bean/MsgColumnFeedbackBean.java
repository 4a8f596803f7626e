package com.evberio.app.ui.mine.bean;

/**
 * The feedback column of the message centre: how many feedback replies the user has not read (the
 * Mine tab shows a dot while there are any).
 */
public class MsgColumnFeedbackBean {
    private int count;

    public int getCount() {
        return count;
    }
}
