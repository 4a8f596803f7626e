/*
 * Groups the paper settings, the list of notes and the font style into one object, with plain
 * accessors and no defaults.
 */
package com.evberio.app.ui.note.bean;

import java.util.List;

public class UploadBean {
    private UploadPaperBean paperBean;
    /**
     * Null until set; each entry holds one note's text, frames and stickers.
     */
    private List<UploadNoteBean> noteBean;
    private UploadFontBean fontBean;

    public UploadFontBean getFontBean() {
        return fontBean;
    }

    public List<UploadNoteBean> getNoteBean() {
        return noteBean;
    }

    public UploadPaperBean getPaperBean() {
        return paperBean;
    }

    public void setFontBean(UploadFontBean fontBean) {
        this.fontBean = fontBean;
    }

    public void setNoteBean(List<UploadNoteBean> noteBean) {
        this.noteBean = noteBean;
    }

    public void setPaperBean(UploadPaperBean paperBean) {
        this.paperBean = paperBean;
    }
}
