/*
 * Tests the drafts screen against the stub server. The first test signs in, saves three drafts
 * through PrintApi (two of kind 0, one of kind 1) and waits on a shared counter until all three
 * saves succeed. It then opens the route and finds each kind's list through its fragment's "type"
 * argument. It deletes one kind-0 draft in select mode, checks the server row is gone, opens the
 * remaining draft and empties the drafts table at the end. The second test opens the same route
 * without a login and expects the login screen.
 */
package com.evberio.app.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.core.http.ResponseSubscriber;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.api.PrintApi;
import com.evberio.app.ui.print.fragment.DraftsListFragment;
import com.fendarel.Router;
import com.google.gson.JsonObject;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Drafts and print history (/app/drafts_list): the user's notes saved through PrintApi are listed by
 * kind, deleted in select mode, and opened in the drafts picture screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    /**
     * Saves one draft of the given kind whose picture URL points at the stub server's image route,
     * named so each draft is distinct. Only a successful response bumps the counter. A failed save
     * is ignored here, so the count stays short and the wait for three saves in the test cannot
     * pass.
     */
    private static void save(StubServer server, AtomicInteger saved, int type, String name) {
        PrintApi.saveDrafts2("", type, 0, 1, server.base() + "/stub/img/" + name + ".png?w=80&h=40", "{}", 0)
                .subscribe(new ResponseSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        saved.incrementAndGet();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    /**
     * Searches every fragment the screen's manager holds and returns the DraftsListFragment whose
     * "type" argument matches. When none matches, it throws an AssertionError that names the kind,
     * which fails the test.
     */
    private static DraftsListFragment page(DraftsActivity screen, int type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DraftsListFragment && fragment.requireArguments().getInt("type") == type) {
                return (DraftsListFragment) fragment;
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * The kind's RecyclerView, read from that page's view. The page must have a view by now, or
     * requireView throws.
     */
    private static RecyclerView list(DraftsActivity screen, int type) {
        return page(screen, type).requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void draftsAreListedDeletedAndOpened() throws Exception {
        // Signing in starts the login screen from the application, so those started activities are
        // cleared. Screens.nextStarted below then sees only the drafts screen.
        StubServer server = Screens.start();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The pocket printer is made current before the drafts are saved and the screen opens.
        PrinterUtils.setCurrentPrinter(PrinterUtils.getPocketPrinter());
        AtomicInteger saved = new AtomicInteger();
        save(server, saved, 0, "first");
        save(server, saved, 0, "second");
        save(server, saved, 1, "printed");
        // All three saves run asynchronously. Opening the screen before they finish could list
        // fewer drafts than the counts below expect.
        Screens.until(() -> saved.get() == 3);

        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard("/app/drafts_list").withInt("type", 0).navigation(from);
        DraftsActivity screen = (DraftsActivity) Screens.show(Screens.nextStarted(from));
        // Only the two kind-0 drafts belong on page 0. The kind-1 draft waits on page 1 and is
        // checked further down.
        Screens.until(() -> list(screen, 0).getAdapter().getItemCount() == 2);
        View manage = screen.findViewById(R.id.iv_manage);
        assertEquals(View.VISIBLE, manage.getVisibility());

        // select mode: pick the newest draft and delete it
        manage.performClick();
        Screens.settle(200);
        // The menu belongs to the page fragment, not the activity, so it is read from page 0's
        // view.
        View menu = page(screen, 0).requireView().findViewById(R.id.layout_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        list(screen, 0).getLayoutManager().findViewByPosition(0).performClick();
        TextView delete = menu.findViewById(R.id.tv_delete);
        // One row was tapped in select mode, so the delete button counts one.
        assertEquals("Delete (1)", delete.getText().toString());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deletion only goes ahead after the dialog's right button is pressed. The checks below
        // need both the list and the server to drop to one kind-0 row.
        confirm.findViewById(R.id.btn_right).performClick();
        Screens.until(() -> list(screen, 0).getAdapter().getItemCount() == 1);
        // After the delete, select mode ends and its menu hides again.
        assertEquals(View.GONE, menu.getVisibility());
        // Filters the server's drafts table to kind 0. Only "second" or "first" may remain, not
        // both.
        assertEquals(1, server.store.rows("drafts", row -> row.get("type").getAsInt() == 0).size());

        // the one left opens in the drafts pictures
        list(screen, 0).getLayoutManager().findViewByPosition(0).performClick();
        Intent open = Screens.nextStarted(screen);
        assertEquals("com.evberio.app.ui.note.DraftsPicActivity", open.getComponent().getClassName());
        // The draft tapped sits at position 0, so the picture screen is asked to start at index 0.
        assertEquals(0, open.getIntExtra("currentIndex", -1));
        assertTrue(open.getStringExtra("data") != null);

        // the printed one is on the history page
        Screens.until(() -> list(screen, 1).getAdapter().getItemCount() == 1);
        // Removes every drafts row by its id, so the rows saved here are gone when the test ends.
        for (JsonObject row : server.store.rows("drafts", null)) {
            server.store.remove("drafts", row.get("id").getAsString());
        }
    }

    @Test
    public void draftsNeedALogin() throws Exception {
        // No login happens in this test, so the drafts route must send the user to the login
        // screen instead.
        Screens.start();
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.createPostcard("/app/drafts_list").withInt("type", 0).navigation(from);
        Intent next = Screens.nextStarted(from);
        assertEquals("com.auth.ui.login.LoginActivity", next.getComponent().getClassName());
    }
}
