/*
 * Calls HomeViewModel's loaders directly against the stub server and checks the first value each
 * LiveData receives. await registers an observer, starts the call and idles the main looper until
 * a value arrives, pumping it so values posted to the main thread get delivered. JUnit makes a new
 * test instance per test, so the viewModel field starts fresh each time.
 */
package com.evberio.app;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.core.constants.CoreConstants;
import com.core.http.bean.CoreCallBackValue;
import com.core.util.SPUtils;
import com.core.util.TimeUtils;
import com.evberio.app.ui.main.bean.ActivityDtoBean;
import com.evberio.app.ui.main.bean.FunctionSetBean;
import com.evberio.app.ui.main.viewmodel.HomeViewModel;
import com.evberio.app.widget.banner.bean.BannerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home page loads from the server (HomeViewModel): the activity popup once a day, the banners of a
 * place, and the tools of a printer type, or the failure on which the page falls back to its built-in tools.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {
    private final HomeViewModel viewModel = new HomeViewModel();

    @Before
    public void setUp() {
        // Starts the stub server before each test, as every loader here calls it.
        StubServer.start();
    }

    /** The values the holder receives while the call runs (up to five seconds). */
    private static <T> List<T> await(LiveData<T> data, Runnable call) throws InterruptedException {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        call.run();
        // The observer is never removed; the loop stops at the first value or after 500 rounds of
        // 10 ms, about five seconds, and then returns an empty list, so get(0) throws.
        for (int i = 0; i < 500 && values.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return values;
    }

    @Test
    public void activityPopupComesOncePerDay() throws Exception {
        ActivityDtoBean popup = await(viewModel.getActivityData(), viewModel::loadActivities).get(0);
        assertEquals("Spring sticker week", popup.getName());
        assertEquals(101, popup.getJumpType());
        assertNotNull(viewModel.getFloatActivityData().getValue().getIcon());

        // Saving today's date under "activityDto" marks the popup as shown today, after which a
        // new view model posts null instead of the activity.
        SPUtils.getInstance().put("activityDto", TimeUtils.getNowString(CoreConstants.DATEFORMAT.yyyy_MM_dd));
        HomeViewModel later = new HomeViewModel();
        assertNull(await(later.getActivityData(), later::loadActivities).get(0));
    }

    @Test
    public void bannersOfAPlaceAndToolsOfAPrinterType() throws Exception {
        // The home place's banners: two of them, the second jumping to the common web screen.
        CoreCallBackValue<List<BannerBean>> banners = await(viewModel.getBanners(), () -> viewModel.loadBanners(BannerBean.TYPE_HOME)).get(0);
        assertEquals(2, banners.getData().size());
        assertEquals("/app/common_web", banners.getData().get(1).getJumpBean().getJumpPath());

        CoreCallBackValue<List<FunctionSetBean>> tools = await(viewModel.getFunctionSets(), () -> viewModel.loadFunctionSets("P84")).get(0);
        assertEquals("document_print_a4", tools.getData().get(0).getCode());

        HomeViewModel unknown = new HomeViewModel();
        // A printer type the server sets no tools for yields a failed callback, not an empty
        // success.
        assertFalse(await(unknown.getFunctionSets(), () -> unknown.loadFunctionSets("X9")).get(0).isSuccess());
    }
}
