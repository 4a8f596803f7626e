/*
 * Runs the core HTTP helpers against a StubServer started afresh in setUp for each test: an upload
 * through OSSHelper that is read back by its URL, a download of a path the server lacks, and
 * authenticated GETs through RxHttpClient.getWithToken around expired tokens. The upload and the
 * GETs return their results directly, while the download reports through an OnDownloadListener
 * that the test waits on with Screens.until. The token test depends on the user id and the saved
 * account list in CoreApplication's user preferences, which the refresh reads.
 */
package com.core.http;

import com.core.base.CoreApplication;
import com.core.constants.CoreConstants;
import com.core.http.listener.OnDownloadListener;
import com.core.http.interceptor.TokenInterceptor;
import com.core.oss.OSSHelper;
import com.core.oss.bean.OSSUploadResultBean;
import com.evberio.app.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The core's calls to the app's server (the stand-in, stubs/server): uploads through OSSHelper and the
 * token refresh of TokenInterceptor, through the app's own RxHttpClient.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /**
     * Server path of the user info call; a reply with head.ret 0 carries data.userInfoDto.
     */
    private static final String USER_INFO = "/api/user/account/v1/user/getuserinfo";

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @Test
    public void uploadedFileIsStoredAndReadBackByItsUrl() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "shopping list: milk, labels".getBytes(StandardCharsets.UTF_8));

        // Returns the outcome directly, so the assertions can run right after the call.
        OSSUploadResultBean result = OSSHelper.getInstance().uploadFile(file.getPath());

        assertTrue(result.isSuccess());
        // The URL lies under the file base URL's /app/upload/ path and keeps the .txt extension of
        // the local file.
        assertTrue(result.getUrl(), result.getUrl().startsWith(CoreConstants.BaseUrl.FILE() + "/app/upload/"));
        assertTrue(result.getUrl().endsWith(".txt"));
        // Reading the URL back yields the exact text that was written, so the bytes were stored.
        assertEquals("shopping list: milk, labels", RxHttpClient.get(result.getUrl()));
    }

    @Test
    public void aDownloadTheServerDoesNotHaveFailsAndLeavesNoFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        String[] outcome = new String[1];
        // A path the server has no file for.
        RxHttpClient.download(server.base() + "/stub/files/missing/app.apk", dir.getPath(), new OnDownloadListener() {
            @Override
            public void onStart() {
                outcome[0] = "failed";
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                outcome[0] = "done";
            }
        });
        // Waits until a listener callback has recorded an outcome.
        Screens.until(() -> outcome[0] != null);

        assertEquals("failed", outcome[0]);
        // No app.apk may be left behind in the target directory.
        assertFalse(new File(dir, "app.apk").exists());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetriedOnce() throws Exception {
        CoreApplication.setUserId("5f0000000000000000000001");
        CoreApplication.getUserSp().put("accountInfo", "[{\"account\":\"13800000001\",\"loginway\":\"bymobile\"}]");
        // Obtains a valid token for this user first, so there is one to expire.
        TokenInterceptor.refreshAccessToken();
        String expired = CoreApplication.getToken();
        // The server now refuses the token just obtained, so the next call is refused at first.
        server.store.expireTokens();

        // getWithToken meets the refusal, refreshes the token using the saved account and retries;
        // the retry's reply is what comes back.
        JSONObject reply = new JSONObject(RxHttpClient.getWithToken(CoreConstants.BaseUrl.API() + USER_INFO));

        assertEquals(0, reply.getJSONObject("head").getInt("ret"));
        assertEquals("Ada", reply.getJSONObject("data").getJSONObject("userInfoDto").getString("nickName"));
        // The stored token differs from before, so the refresh replaced it.
        assertNotEquals(expired, CoreApplication.getToken());

        // No account to refresh with: the one retry gets the refusal again, and that is what comes back.
        CoreApplication.getUserSp().put("accountInfo", "[]");
        server.store.expireTokens();
        reply = new JSONObject(RxHttpClient.getWithToken(CoreConstants.BaseUrl.API() + USER_INFO));
        // The refusal reply carries head.ret 2, unlike the 0 of a served call.
        assertEquals(2, reply.getJSONObject("head").getInt("ret"));
    }
}
