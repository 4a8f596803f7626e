/*
 * Stand-in for Aspose.Words (not served): the rules for a font a document names that is not there.
 */
package com.aspose.words;

public class FontSubstitutionSettings {
    final DefaultFontSubstitutionRule rule = new DefaultFontSubstitutionRule();

    /** The rule that puts the default font in place of a missing one. */
    public DefaultFontSubstitutionRule getDefaultFontSubstitution() {
        return rule;
    }
}
