/*
 * ARouter interceptor that gates navigation on login. Postcards marked with extra 0 are stopped
 * when CoreUtil reports no logged-in user, and the app is sent to the /auth/login route instead;
 * every other postcard continues unchanged.
 */
package com.core.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.core.util.CoreUtil;
import com.fendarel.Router;

@Interceptor(priority = 1)
public class RouterLoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only postcards whose extra equals 0 need a logged-in user; all others pass straight
        // through.
        if (postcard.getExtra() == 0) {
            if (!CoreUtil.isLoggedIn()) {
                // Interrupts first so the original navigation is abandoned, then opens login; the
                // return keeps onContinue from also being called for the same postcard.
                callback.onInterrupt(new RuntimeException("Not Login"));
                Router.createPostcard("/auth/login").navigation();
                return;
            }
        }
        callback.onContinue(postcard);
    }

}
