/*
 * Holds one row of an editable to-do template: its text, a header flag, a to-do flag, an edit type
 * code from EditType, and five optional picture beans for artwork around the row. Two items count
 * as equal when their content text and edit type match. The header flag, the to-do flag and the
 * pictures play no part in equality.
 */
package com.evberio.app.ui.template.bean;

import com.core.bean.FeedPicBean;

public class TempItemBean {
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TempItemBean) {
            TempItemBean itemBean = (TempItemBean) obj;
            return itemBean.getContent().equals(this.content) && itemBean.getEditType() == this.editType;
        }
        return false;
    }

    /**
     * Int codes stored in editType and compared by value in equals. For example, an ITEM row and a
     * TOP row with the same text are not equal.
     */
    public static class EditType {
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int ITEM = 3;
    }


    private int editType;

    public FeedPicBean getLeftUrl() {
        return leftUrl;
    }

    public FeedPicBean getRightUrl() {
        return rightUrl;
    }

    public FeedPicBean getDownUrl() {
        return downUrl;
    }

    public FeedPicBean getAddLeftUrl() {
        return addLeftUrl;
    }

    private FeedPicBean leftUrl;
    private FeedPicBean rightUrl;
    private FeedPicBean topUrl;
    private FeedPicBean downUrl;
    private FeedPicBean addLeftUrl;

    public FeedPicBean getTopUrl() {
        return topUrl;
    }

    /**
     * Starts as an empty string, so a new item has non-null content until setContent is given
     * null.
     */
    private String content = "";
    private boolean isHeader;
    public boolean isTodoList() {
        return todoList;
    }

    public void setTodoList(boolean todoList) {
        this.todoList = todoList;
    }

    private boolean todoList;

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setTopUrl(FeedPicBean topUrl) {
        this.topUrl = topUrl;
    }

    public void setRightUrl(FeedPicBean rightUrl) {
        this.rightUrl = rightUrl;
    }

    public void setLeftUrl(FeedPicBean leftUrl) {
        this.leftUrl = leftUrl;
    }

    public void setDownUrl(FeedPicBean downUrl) {
        this.downUrl = downUrl;
    }

    public void setAddLeftUrl(FeedPicBean addLeftUrl) {
        this.addLeftUrl = addLeftUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEditType() {
        return editType;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }
}
