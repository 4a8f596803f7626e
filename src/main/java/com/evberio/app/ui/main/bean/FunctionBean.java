/*
 * Carries a function menu as two lists, selection and userList, whose items share the same fields:
 * two icon URLs, a name, a sort value and a type. The TYPE_ constants name the codes 1 to 13.
 * SelectionBean items can be sorted by type through Comparable, while UserListBean items have no
 * ordering of their own and expose sort as a double.
 */
package com.evberio.app.ui.main.bean;

import java.util.List;

public class FunctionBean {

    /**
     * The codes run from 1 to 13 with no gaps, and SelectionBean sorting orders items by these
     * same numbers.
     */
    public static final int TYPE_SEARCH_SUBJECT = 1;//拍照搜题
    public static final int TYPE_OCR = 2;//OCR
    public static final int TYPE_ENGLISH_STUDY = 3;//英语学习
    public static final int TYPE_TEMPLATE_PRINT = 4;//模板打印
    public static final int TYPE_DOCUMENT_PRINT = 5;//文档打印
    public static final int TYPE_PLICING = 6;//对折
    public static final int TYPE_LARGE_BANNER = 7;//横幅
    public static final int TYPE_WEB_PRINT = 8;//网页打印
    public static final int TYPE_RELATIVE_PRINT = 9;//证件打印
    public static final int TYPE_FEATURED_TEST = 10;//精品试卷
    public static final int TYPE_PRINT_PIC = 11;//图片打印
    public static final int TYPE_LEARN_CHINESE = 12;  //学写汉字
    public static final int TYPE_TABLE = 13;  //表格打印


    private List<SelectionBean> selection;
    private List<UserListBean> userList;

    public List<SelectionBean> getSelection() {
        return selection;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setSelection(List<SelectionBean> selection) {
        this.selection = selection;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * Natural order is ascending by type alone; the sort field plays no part, so two items with
     * equal type compare as equal whatever their sort.
     */
    public static class SelectionBean implements Comparable<SelectionBean>{

        private String bigIcon;
        private String name;
        private String smallIcon;
        private int sort;
        private int type;

        public String getBigIcon() {
            return bigIcon;
        }

        public String getName() {
            return name;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int compareTo(SelectionBean o) {
            // Subtraction gives the order directly: for example, type 2 against type 5 yields -3,
            // which puts type 2 first. For codes in the 1 to 13 range the difference cannot
            // overflow.
            return this.getType() - o.getType();
        }
    }

    /**
     * Has the same fields as SelectionBean but does not implement Comparable, so sorting a
     * userList needs an explicit Comparator.
     */
    public static class UserListBean {

        private String bigIcon;
        private String name;
        private String smallIcon;
        private int sort;
        private int type;

        public String getBigIcon() {
            return bigIcon;
        }

        public String getName() {
            return name;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        /**
         * The int field widens to a double on return, so a stored 3 comes back as 3.0, and callers
         * that want an int need a cast.
         */
        public double getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
