/*
 * Checks the update flow against the stub server: the version list fetched through AppApiService
 * is filtered by MainHomeUtils.findNewerVersionIndex, the About screen turns a found version into
 * a notice and a store intent, and MainViewModel downloads an APK and starts its install. Each
 * test starts the stub server itself before any request is made.
 */
package com.evberio.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.core.bean.AppVersionBean;
import com.core.constants.CoreConstants;
import com.core.http.ResponseSubscriber;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.main.viewmodel.MainViewModel;
import com.evberio.app.ui.setting.AboutAppActivity;
import com.evberio.app.ui.main.utils.MainHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check: the server's versions (system/getupdateinfo) and the rule that picks a newer one of the
 * app's own store channel (googleA4, app version 3.15.1); the About screen offers it in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Builds a version entry with only channel and version set, so the picking rule can be checked
     * without the server.
     */
    private static AppVersionBean version(String channel, String version) {
        AppVersionBean bean = new AppVersionBean();
        bean.setChannel(channel);
        bean.setVersion(version);
        return bean;
    }

    @Test
    public void aNewerVersionCountsOnlyOnTheAppsOwnChannel() throws Exception {
        StubServer.start();
        List<List<AppVersionBean>> reply = new ArrayList<>();
        // The reply goes into a list because the anonymous subscriber cannot assign a local
        // variable; onFail leaves the list empty.
        AppApiService.loadUpdateVersionInfo().subscribe(new ResponseSubscriber<List<AppVersionBean>>() {
            @Override
            public void onSuccess(List<AppVersionBean> response) {
                reply.add(response);
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper
        // each round so work posted there runs; if nothing arrives, reply.get(0) fails with
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && reply.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<AppVersionBean> versions = reply.get(0);
        int index = MainHomeUtils.findNewerVersionIndex(versions);
        assertEquals("3.16.0", versions.get(index).getVersion());
        assertEquals("googleA4", versions.get(index).getChannel());

        // An equal version is not newer, and 4.0 on another channel is ignored, so the result is
        // -1.
        assertEquals(-1, MainHomeUtils.findNewerVersionIndex(Arrays.asList(version("googleA4", "3.15.1"), version("huawei", "4.0"))));
        // Parts compare as numbers: 9 is below 15, so 3.9.9 is older than 3.15.1 even though it
        // sorts after it as text.
        assertEquals(-1, MainHomeUtils.findNewerVersionIndex(Arrays.asList(version("googleA4", "3.9.9"))));
        // 3.15 is not newer than 3.15.1, but 3.15.10 is, because its third part 10 beats 1, so
        // index 1 is picked.
        assertEquals(1, MainHomeUtils.findNewerVersionIndex(Arrays.asList(version("googleA4", "3.15"), version("googleA4", "3.15.10"))));
    }

    @Test
    public void theAboutScreenShowsTheNewerVersionAndOpensItsStorePage() throws Exception {
        Screens.start();
        AboutAppActivity about = Screens.open("/app/about_app");
        // The current version shows with a capital V, while the notice below uses a lower-case v.
        assertEquals("V3.15.1", ((TextView) about.findViewById(R.id.mTvCurVersion)).getText().toString());
        TextView message = about.findViewById(R.id.tv_version_msg);
        Screens.until(() -> message.getText().length() > 0);
        assertEquals(about.getString(R.string.has_new_version) + "v3.16.0", message.getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.view_red_point).getVisibility());

        about.findViewById(R.id.cl_check_version).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void aForcedUpdateIsInstalledOnceDownloaded() throws Exception {
        StubServer server = Screens.start();
        String apk = new File(CoreConstants.Path.DOWNLOAD, "app-release.apk").getPath();
        // Fetches the stub server's APK into the download folder; the test then waits for the
        // install intent this call leads to.
        new MainViewModel().startDownload(true, server.base() + "/stub/files/main/app-release.apk", apk, false);
        Intent[] install = new Intent[1];
        // A one-slot array holds the intent because a lambda may only read effectively final
        // locals.
        Screens.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(apk).length() > 0);
    }
}
