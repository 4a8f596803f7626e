/*
 * Holds one node of a bookmark tree: a title, a target page index, a list of child bookmarks, and
 * an index fixed when the node is constructed.
 */
package com.pelsavia.pdfium;

import java.util.ArrayList;
import java.util.List;

public class Bookmark {

    private String title;
    private long pageIndex;
    /**
     * Starts as an empty list, so hasChildren is false until children are added or replaced.
     */
    private List<Bookmark> children = new ArrayList<>();
    private final long index;

    /**
     * The no-argument path gives the node an index of -1.
     */
    private Bookmark() {
        this(-1);
    }

    public Bookmark(long ptr) {
        this.index = ptr;
    }

    public List<Bookmark> getChildren() {
        return this.children;
    }

    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    public long getIndex() {
        return this.index;
    }

    public long getPageIndex() {
        return this.pageIndex;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The list passed in must not be null, since hasChildren calls isEmpty on it.
     */
    public void setChildren(List<Bookmark> children) {
        this.children = children;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
