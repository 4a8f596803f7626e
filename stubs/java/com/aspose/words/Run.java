/*
 * Stand-in for Aspose.Words (not served): a run of text in one font.
 */
package com.aspose.words;

public class Run extends Inline {
    final String text;

    Run(String text, double size) {
        super(size);
        this.text = text;
    }

    @Override
    void accept(DocumentVisitor visitor) throws Exception {
        visitor.visitRun(this);
    }
}
