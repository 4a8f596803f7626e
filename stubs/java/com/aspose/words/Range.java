/*
 * Stand-in for Aspose.Words (not served): the text of a document.
 */
package com.aspose.words;

public class Range {
    private final String text;

    Range(String text) {
        this.text = text;
    }

    /** The text, paragraphs ended by '\r'. */
    public String getText() {
        return text;
    }
}
