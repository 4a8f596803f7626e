package com.evberio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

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
     * Points /app/main at a probe while the main screen is not in the build; {@link #restoreApp()}
     * puts back the app's own "app" routes.
     */
    public static void probeAppMain() {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/app/main",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/app/main", "app", -1, Integer.MIN_VALUE)));
    }

    public static void restoreApp() {
        ARouter.getInstance().addRouteGroup(new com.alibaba.android.arouter.routes.ARouter$$Group$$app());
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
