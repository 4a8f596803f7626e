/*
 * Describes one note: its text, its left and right frames and its stickers.
 */
package com.evberio.app.ui.note.bean;

import java.util.List;

public class UploadNoteBean {
    private String noteContent;
    /**
     * Both frames are created up front, so their getters return a usable object unless null is
     * passed to a setter; noteContent and stickerList start as null.
     */
    private UploadFrameBean leftFrameBean = new UploadFrameBean();
    private UploadFrameBean rightFrameBean = new UploadFrameBean();
    private List<UploadStickerBean> stickerList;

    public UploadFrameBean getLeftFrameBean() {
        return leftFrameBean;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public UploadFrameBean getRightFrameBean() {
        return rightFrameBean;
    }

    public List<UploadStickerBean> getStickerList() {
        return stickerList;
    }

    public void setLeftFrameBean(UploadFrameBean leftFrameBean) {
        this.leftFrameBean = leftFrameBean;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setRightFrameBean(UploadFrameBean rightFrameBean) {
        this.rightFrameBean = rightFrameBean;
    }

    public void setStickerList(List<UploadStickerBean> stickerList) {
        this.stickerList = stickerList;
    }
}
