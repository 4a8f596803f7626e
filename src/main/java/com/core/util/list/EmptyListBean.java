/*
 * Holds the drawable resource id and text that EmptyListAdapter shows for its one placeholder row;
 * both can be changed after construction.
 */
package com.core.util.list;

public class EmptyListBean{
    private int iconRes;
    private String text;

    public EmptyListBean(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setText(String text) {
        this.text = text;
    }
}
