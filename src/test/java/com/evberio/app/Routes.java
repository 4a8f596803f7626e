package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for ARouter navigation, which runs its interceptors on a worker thread and then
 * starts the screen on the main thread.
 */
public final class Routes {
    private Routes() {
    }

    /**
     * ARouter keeps the application it was first initialised with for routes opened without a
     * context; each test starts a new application, so point ARouter at this test's one.
     */
    static void useCurrentApp() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * The next screen the activity started, waiting up to two seconds for the router.
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
