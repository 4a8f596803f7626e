package com.core.widget.indexbar.bean;

import java.util.Locale;

/**
 * An entry of an indexed list (IndexBar, SuspensionDecoration): its index letter is the first
 * letter of getTarget() in upper case, "#" for anything that does not start with a letter A-Z.
 */
public abstract class BaseIndexPinyinBean {

    /** The text the index letter is taken from. */
    public abstract String getTarget();

    public String getSuspensionTag() {
        String target = getTarget();
        if (target == null || target.isEmpty()
                || !target.substring(0, 1).toUpperCase(Locale.ROOT).matches("[A-Z]")) {
            return "#";
        }
        return target.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
