/*
 * Carries one set of note data: paper type, custom width and length, the font, and the list of
 * landscape notes, through plain getters and setters with no checks or defaults.
 */
package com.evberio.app.ui.note.bean;

import com.core.bean.FontBean;

import java.util.List;

public class DownloadBean {
    private int paperType;
    private int paperCustomWidth;
    private int paperLength;
    private FontBean fontBean;
    /**
     * Stays null until setNoteList is called, so readers must handle a missing list.
     */
    private List<NoteLandscapeBean> noteList;

    public FontBean getFontBean() {
        return fontBean;
    }

    public List<NoteLandscapeBean> getNoteList() {
        return noteList;
    }

    public int getPaperCustomWidth() {
        return paperCustomWidth;
    }

    public int getPaperLength() {
        return paperLength;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setFontBean(FontBean fontBean) {
        this.fontBean = fontBean;
    }

    public void setNoteList(List<NoteLandscapeBean> noteList) {
        this.noteList = noteList;
    }

    public void setPaperCustomWidth(int paperCustomWidth) {
        this.paperCustomWidth = paperCustomWidth;
    }

    public void setPaperLength(int paperLength) {
        this.paperLength = paperLength;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

}
