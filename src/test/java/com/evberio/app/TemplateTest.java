/*
 * Runs a creative template from start to end. The templates screen loads its columns and materials
 * from the stub server, and a to-do material opens the editor with subType 1. There a row is added
 * and one is edited, and the first save is sent to the login screen because no user is signed in.
 * After logging in, the second save uploads a draft, which is read back from the server, then
 * found in the template drafts screen, and the editor's print button then opens the print preview.
 * Drafts stored before the test began are left out by comparing against the ids taken at the
 * start.
 */
package com.evberio.app;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.auth.ui.login.LoginActivity;
import com.core.http.RxHttpClient;
import com.core.util.CoreJsonUtil;
import com.core.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.evberio.app.ui.print.adapter.DraftsListAdapter;
import com.evberio.app.ui.template.TemplateActivity;
import com.evberio.app.ui.template.TemplateEditActivity;
import com.evberio.app.ui.template.bean.TemplateDraftsBean;
import com.google.gson.JsonObject;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static com.evberio.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Creative templates: columns and materials from the server, a to-do list written on a template,
 * saved as a draft once logged in (picture and rows on OSS), listed among the template drafts, and
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    @Test
    public void aToDoListFromATemplateIsSavedAsADraftAndPrinted() throws Exception {
        StubServer server = Screens.start();
        // Ids of the drafts already stored, so the later checks only look at drafts this test
        // adds.
        Set<String> before = Drafts.ids(server);
        PrinterUtils.saveCurrentPrinter(PrinterUtils.getPocketPrinter());
        TemplateActivity templates = Screens.open("/app/print_template");
        ViewPager pager = templates.findViewById(R.id.mViewPager);
        // The server supplies three columns, and the first one is the to-do lists.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("To-do list", pager.getAdapter().getPageTitle(0));
        RecyclerView list = templates.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        // The materials arrive asynchronously; the page shows three of them once they have loaded.
        Screens.until(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // A RecyclerView creates its view holders only during layout; without measuring and laying
        // it out, findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);

        Intent intent = Screens.nextStarted(templates);
        // The material at position 1 opens the editor with subType 1.
        assertEquals(1, intent.getIntExtra("subType", 0));
        TemplateEditActivity edit = (TemplateEditActivity) Screens.show(intent);
        RecyclerView rows = edit.findViewById(R.id.mRecycler);
        // The editor starts with five rows, and adding an item makes six.
        assertEquals(5, rows.getAdapter().getItemCount());
        click(edit.getWindow().getDecorView(), R.id.mLayoutAddItem);
        assertEquals(6, rows.getAdapter().getItemCount());
        // Tapping a row opens a dialog; its text is set to "Buy paper" and confirmed.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Buy paper");
        dialog.findViewById(R.id.tv_ok).performClick();
        Screens.settle(100);

        click(edit.getWindow().getDecorView(), R.id.mIvSave);
        // With no user signed in, saving opens the login screen instead of storing a draft.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(edit).getComponent().getClassName());
        // Logs in through that login screen, which then closes; after that, saving the same editor
        // again uploads the draft.
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        click(edit.getWindow().getDecorView(), R.id.mIvSave);
        // The upload runs off the main thread, so the loop keeps polling until the server lists a
        // new draft.
        Screens.until(() -> !Drafts.since(server, before).isEmpty());
        JsonObject draft = Drafts.since(server, before).get(0);
        assertEquals(1, draft.get("subType").getAsInt());
        // The draft stores its content at dataUrl; it is fetched from the stub server and parsed
        // back into the bean.
        TemplateDraftsBean saved = CoreJsonUtil.fromJson(RxHttpClient.get(draft.get("dataUrl").getAsString()), TemplateDraftsBean.class);
        List<TemplateDraftsBean.MutableDataBean.ToDoListDataBean> saved_rows = saved.getMutableData().getToDoListData();
        // Of the editor's six rows, four are saved, with the edited text first.
        assertEquals(4, saved_rows.size());
        assertEquals("Buy paper", saved_rows.get(0).getContent());

        // The template drafts screen lists it under the to-do lists.
        ((TitleBar) templates.findViewById(R.id.mTitleBar)).getRightView().performClick();
        Screens.settle(100);
        FragmentActivity drafts = (FragmentActivity) Screens.show(Screens.nextStarted(templates));
        Fragment draftsPage = drafts.getSupportFragmentManager().getFragments().get(0);
        TabLayout columns = draftsPage.requireView().findViewById(R.id.layout_tab);
        assertEquals(3, columns.getTabCount());
        // Tab 1 is the to-do list column; its page is child fragment 1.
        columns.getTabAt(1).select();
        Screens.settle(300);
        RecyclerView toDoLists = draftsPage.getChildFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recyclerView);
        // Waits until the list uses DraftsListAdapter and holds one draft.
        Screens.until(() -> toDoLists.getAdapter() instanceof DraftsListAdapter && toDoLists.getAdapter().getItemCount() == 1);
        assertTrue(toDoLists.getAdapter() instanceof DraftsListAdapter);
        assertEquals(1, toDoLists.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.iv_manage).getVisibility());

        // Printing from the same editor opens the print preview; the print_config extra it carries
        // has a picture source of 2.
        click(edit.getWindow().getDecorView(), R.id.mIvPrint);
        Screens.settle(300);
        Intent print = Screens.nextStarted(edit);
        assertEquals("com.evberio.app.ui.print.CommonPrintPreviewActivity", print.getComponent().getClassName());
        PrintConfig config = print.getParcelableExtra("print_config");
        assertEquals(2, config.getPictureFrom());
    }
}
