package com.core.util;

import android.util.Patterns;

import com.core.rxjava.RxSchedulersHelper;

import java.util.Locale;

import io.reactivex.Observable;
import okhttp3.HttpUrl;

/**
 * Checks of text typed by the user.
 */
public final class RegexUtils {
    private RegexUtils() {
    }

    /**
     * Checks a web address typed by the user: 1 for an http(s) address a page can be opened from,
     * 0 for text that is no web address at all, -1 for an address that is not a web site (another
     * scheme or no scheme).
     */
    public static Observable<Integer> checkUrl(String url) {
        return Observable.fromCallable(() -> {
            String text = url == null ? "" : url.trim();
            if (!Patterns.WEB_URL.matcher(text).matches()) {
                return 0;
            }
            String lower = text.toLowerCase(Locale.ROOT);
            if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
                return -1;
            }
            return HttpUrl.parse(text) == null ? -1 : 1;
        }).compose(RxSchedulersHelper.ioToMainTransformer());
    }
}
