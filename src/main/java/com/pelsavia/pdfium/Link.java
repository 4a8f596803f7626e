/*
 * Holds a link's bounding rectangle, target page and URI, all set by the public constructor and
 * then only read.
 */
package com.pelsavia.pdfium;

import android.graphics.RectF;

public class Link {

    private RectF bounds;
    /**
     * Integer rather than int, so a link can carry no page.
     */
    private Integer page;
    private String uri;

    private Link() {
    }

    public Link(RectF bounds, Integer page, String uri) {
        this.bounds = bounds;
        this.page = page;
        this.uri = uri;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public Integer getPage() {
        return this.page;
    }

    public String getUri() {
        return this.uri;
    }

}
