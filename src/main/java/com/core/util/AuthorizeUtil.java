package com.core.util;

/**
 * The user's consent to the privacy policy, kept in the default store. Analytics and the device id
 * wait for it.
 */
public final class AuthorizeUtil {
    private static final String KEY_AUTHORIZED = "KEY_PRIVACY_AUTHORIZED";

    private AuthorizeUtil() {
    }

    public static boolean isAuthorized() {
        return SPUtils.getInstance().getBoolean(KEY_AUTHORIZED, false);
    }

    public static boolean isAgreed() {
        return isAuthorized();
    }

    public static void setAuthorized() {
        SPUtils.getInstance().put(KEY_AUTHORIZED, true);
    }
}
