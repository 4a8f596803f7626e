/*
 * Describes one note page: its text, the stickers placed on it and the pictures used for its left
 * and right frames.
 */
package com.evberio.app.ui.note.bean;

import com.core.bean.FeedPicBean;
import com.evlalor.StickerBean;

import java.util.List;

public class NoteLandscapeBean {
    /**
     * Defaults to an empty string, so getNoteContent returns non-null unless null is passed to the
     * setter; the other fields start as null.
     */
    private String noteContent = "";
    private List<StickerBean> noteStickers;
    private FeedPicBean leftFrameBean;
    private FeedPicBean rightFrameBean;

    public FeedPicBean getLeftFrameBean() {
        return leftFrameBean;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public List<StickerBean> getNoteStickers() {
        return noteStickers;
    }

    public FeedPicBean getRightFrameBean() {
        return rightFrameBean;
    }

    public void setLeftFrameBean(FeedPicBean leftFrameBean) {
        this.leftFrameBean = leftFrameBean;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNoteStickers(List<StickerBean> noteStickers) {
        this.noteStickers = noteStickers;
    }

    public void setRightFrameBean(FeedPicBean rightFrameBean) {
        this.rightFrameBean = rightFrameBean;
    }
}
