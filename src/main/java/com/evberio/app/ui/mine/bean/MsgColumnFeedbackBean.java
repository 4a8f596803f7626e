package com.evberio.app.ui.mine.bean;

/**
 * The feedback column of the message centre; the app only hands it on, reading none of its fields.
 */
public class MsgColumnFeedbackBean {
}
