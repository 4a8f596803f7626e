/*
 * Stand-in for Aspose.Words (not served): where fonts are looked for (a folder of .ttf/.otf files) and the
 * font used when a document's font is not there.
 */
package com.aspose.words;

import java.io.File;

public class FontSettings {
    private static final FontSettings DEFAULT = new FontSettings();

    private String folder;
    private final FontSubstitutionSettings substitution = new FontSubstitutionSettings();

    /** The settings every document uses. */
    public static FontSettings getDefaultInstance() {
        return DEFAULT;
    }

    /** The folder fonts are taken from (null: none). */
    public void setFontsFolder(String folder, boolean recursive) {
        this.folder = folder;
    }

    public FontSubstitutionSettings getSubstitutionSettings() {
        return substitution;
    }

    /** The font text is drawn in: the first font file of the folder, else the default font by name. */
    java.awt.Font font() {
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    try {
                        return java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, file);
                    } catch (Exception e) {
                        // not a font java.awt reads: try the next
                    }
                }
            }
        }
        return new java.awt.Font(substitution.rule.name, java.awt.Font.PLAIN, 1);
    }
}
