package com.evberio.app.ui.recognition.bean;

/**
 * The OCR host's token reply; nothing in the app reads its fields.
 */
public class OCRTokenBean {
}
