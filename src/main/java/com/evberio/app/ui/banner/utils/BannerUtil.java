package com.evberio.app.ui.banner.utils;

import androidx.annotation.NonNull;

import com.core.util.ObjectUtils;

public class BannerUtil {
    // Drops the fixed 20-character prefix of the given string.
    public static String trimLeadingPrefix(@NonNull String data) {
        // Empty input returns an empty string instead of being cut.
        if (ObjectUtils.isEmpty(data)) {
            return "";
        }
        return data.substring(20);
    }
}
