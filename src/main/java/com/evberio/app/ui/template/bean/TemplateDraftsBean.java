package com.evberio.app.ui.template.bean;

import com.core.bean.FeedPicBean;

import java.util.List;

public class TemplateDraftsBean {
    /**
     * Null until setMutableData is called, so readers must check it before reaching the rows or
     * pictures.
     */
    private MutableDataBean mutableData;
    /**
     * Stored as a raw int; no unit or range is enforced here.
     */
    private int fontsize;
    private int type;
    private int subType;

    public int getFontsize() {
        return fontsize;
    }

    public MutableDataBean getMutableData() {
        return mutableData;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public void setMutableData(MutableDataBean mutableData) {
        this.mutableData = mutableData;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class MutableDataBean {
        /**
         * Ordered rows of the draft. It may be null when nothing set it, and it is not copied on
         * get or set.
         */
        private List<ToDoListDataBean> toDoListData;
        private ToDoListResBean toDoListRes;

        public List<ToDoListDataBean> getToDoListData() {
            return toDoListData;
        }

        public ToDoListResBean getToDoListRes() {
            return toDoListRes;
        }

        public void setToDoListData(List<ToDoListDataBean> toDoListData) {
            this.toDoListData = toDoListData;
        }

        public void setToDoListRes(ToDoListResBean toDoListRes) {
            this.toDoListRes = toDoListRes;
        }

        /**
         * Picture set for a draft: seven independent FeedPicBean fields, each null until its
         * setter runs.
         */
        public static class ToDoListResBean {
            private FeedPicBean listUrl;
            private FeedPicBean resUrl;
            private FeedPicBean leftUrl;
            private FeedPicBean rightUrl;
            private FeedPicBean topUrl;
            private FeedPicBean downUrl;

        public FeedPicBean getListUrl() {
            return listUrl;
        }

        public FeedPicBean getResUrl() {
            return resUrl;
        }

        public FeedPicBean getLeftUrl() {
            return leftUrl;
        }

        public FeedPicBean getRightUrl() {
            return rightUrl;
        }

        public FeedPicBean getTopUrl() {
            return topUrl;
        }

        public FeedPicBean getDownUrl() {
            return downUrl;
        }

        public void setListUrl(FeedPicBean listUrl) {
            this.listUrl = listUrl;
        }

        public void setResUrl(FeedPicBean resUrl) {
            this.resUrl = resUrl;
        }

        public void setLeftUrl(FeedPicBean leftUrl) {
            this.leftUrl = leftUrl;
        }

        public void setRightUrl(FeedPicBean rightUrl) {
            this.rightUrl = rightUrl;
        }

        public void setTopUrl(FeedPicBean topUrl) {
            this.topUrl = topUrl;
        }

        public void setDownUrl(FeedPicBean downUrl) {
            this.downUrl = downUrl;
        }

            /**
             * Declared apart from the other pictures but handled the same way. It has the same
             * name as TempItemBean's addLeftUrl field.
             */
            private FeedPicBean addLeftUrl;

            public FeedPicBean getAddLeftUrl() {
                return addLeftUrl;
            }

            public void setAddLeftUrl(FeedPicBean addLeftUrl) {
                this.addLeftUrl = addLeftUrl;
            }
        }

        /**
         * One to-do row, where the isHeader flag separates a heading from an ordinary entry.
         * Content has no default here, unlike TempItemBean's empty-string start, so it can be
         * null.
         */
        public static class ToDoListDataBean {
            private boolean isHeader;
            private String content;

            public String getContent() {
                return content;
            }

            public boolean isHeader() {
                return isHeader;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHeader(boolean header) {
                isHeader = header;
            }
        }
    }

}
