/*
 * Thin data source for the text-clearing screen; it returns the API call that fetches a signed
 * request description for the recognizer.
 */
package com.evberio.app.ui.text_clear.repository;

import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.text_clear.bean.TrOcrDirectSignBean;

import io.reactivex.Observable;

public class TextClearRepository {
    public Observable<TrOcrDirectSignBean> fetchDirectSign() {
        return AppApiService.requestTrOcrDirectSign();
    }
}
