/*
 * Mutable holder pairing an HTML file path with a text content string; the constructor and setters
 * store whatever they are given, without checks.
 */
package com.evberio.app.ui.document.bean;

public class WordContentBean {
    private String htmlPath;
    private String txtContent;

    public WordContentBean(String htmlPath, String txtContent) {
        this.htmlPath = htmlPath;
        this.txtContent = txtContent;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
