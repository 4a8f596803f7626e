/*
 * Holds one language choice: the name shown in the list, the Locale to apply, and the locale
 * string that LanguageAdapter compares with the stored selection. LanguageDialog builds its
 * follow-system entry with a null Locale, which its click handler treats as the signal to use the
 * system language.
 */
package com.evberio.app.ui.setting.bean;

import java.util.Locale;

public class LanguageBean {
    private String languageName;
    private Locale languageLocale;
    private String languageLocaleString;

    public LanguageBean(String languageName, Locale languageLocale, String languageLocaleString) {
        this.languageName = languageName;
        this.languageLocale = languageLocale;
        this.languageLocaleString = languageLocaleString;
    }

    public Locale getLanguageLocale() {
        return languageLocale;
    }

    public String getLanguageLocaleString() {
        return languageLocaleString;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageLocale(Locale languageLocale) {
        this.languageLocale = languageLocale;
    }

    public void setLanguageLocaleString(String languageLocaleString) {
        this.languageLocaleString = languageLocaleString;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }
}
