package com.evberio.app.ui.brief_strokes.bean;

/**
 * One brief-strokes category: its id names the list the tab loads, its name is the tab's text.
 */
public class BriefStrokesTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
