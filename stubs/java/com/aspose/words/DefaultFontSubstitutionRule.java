/*
 * Stand-in for Aspose.Words (not served): the font put in place of a missing one, by name.
 */
package com.aspose.words;

public class DefaultFontSubstitutionRule {
    String name = java.awt.Font.SANS_SERIF;

    /** The default font's name. */
    public void setDefaultFontName(String name) {
        this.name = name;
    }
}
