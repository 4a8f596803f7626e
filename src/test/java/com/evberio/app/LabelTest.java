package com.evberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.label.LabelDraftActivity;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;
import com.evlalor.Sticker;
import com.evlalor.label.LabelStickerView;
import com.evlalor.label.LabelTextSticker;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.bean.LabelStickerBean;
import com.evlalor.label.utils.PaperUtil;
import com.google.gson.JsonObject;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Labels (P08) against the server stand-in: label papers cached by PaperUtil, saving a label (its local
 * picture and files to OSS, the draft for the logged-in user), the drafts screen (list, reopen, delete).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("MP2", "MP2"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Routes.restoreApp();
    }

    private static <T> T value(LiveData<T> data) {
        Screens.until(() -> data.getValue() != null);
        assertNotNull(data.getValue());
        return data.getValue();
    }

    private LabelPaperBean paper(int index) {
        List<List<LabelPaperBean>> loaded = new ArrayList<>();
        AppApiService.loadLabelPaper("MP2").subscribe(loaded::add);
        Screens.until(() -> !loaded.isEmpty());
        PaperUtil.savePapers(loaded.get(0));
        return PaperUtil.getPapers().get(index);
    }

    private String localPicture() throws Exception {
        File file = new File(host.getCacheDir(), "crop.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private LabelStickerView emptyLabel(LabelPaperBean paper) {
        LabelStickerView view = new LabelStickerView(host);
        host.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.addLabelSticker();
        view.setLabelStickerWidthAuto(true);
        view.applyPaper(paper);
        return view;
    }

    /** A label with the text "Spices" and a local picture, saved: its draft id. */
    private String saveLabel(LabelStickerView view, LabelPaperBean paper) throws Exception {
        view.addTextSticker(true);
        view.addImageSticker(localPicture(), 1);
        Screens.until(() -> view.getStickerCount() == 3);
        view.setTextContent(view.getStickers().get(1), "Spices");
        LabelViewModel viewModel = new LabelViewModel();
        viewModel.printLabel("", view, paper, PrinterUtils.getCurrentPrinter().getType(), false);
        return value(viewModel.getPreviewUrlLiveData());
    }

    @Test
    public void labelIsSavedWithItsPictureAndPutTogetherAgainFromTheDraft() throws Exception {
        LabelPaperBean paper = paper(1);
        // the papers for any printer and those for MP2: MP3's is left out
        assertEquals(2, PaperUtil.getPapers().size());
        assertEquals("15mm", paper.getZhTitle());
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);

        LabelStickerView view = emptyLabel(paper);
        String draftId = saveLabel(view, paper);

        Sticker image = view.getStickers().get(2);
        assertTrue(image.getPath(), image.getPath().startsWith("http"));
        JsonObject row = server.store.find("labelDrafts", draftId);
        assertEquals("5f0000000000000000000001", row.get("owner").getAsString());
        assertEquals(40, row.get("paperLength").getAsInt());
        assertEquals(12, row.get("paperType").getAsInt());

        // the data file read back gives the label again
        LabelViewModel viewModel = new LabelViewModel();
        viewModel.loadDraftList(1, "0", "MP2");
        viewModel.loadDraft(value(viewModel.getDraftsLiveData()).getData().get(0));
        LabelDraftInfoBean info = (LabelDraftInfoBean) value(viewModel.getCallbackLiveData()).get("labelDraftInfoBean");
        assertEquals(viewModel.buildDraftInfo(view, paper), info);
        LabelStickerView again = emptyLabel(info.getPaperBean());
        again.loadDraft(info);
        Screens.until(() -> again.getStickerCount() == 3);
        List<LabelStickerBean> restored = viewModel.buildDraftInfo(again, info.getPaperBean()).getStickerBeans();
        for (LabelStickerBean saved : info.getStickerBeans()) {
            LabelStickerBean back = restored.get(restored.get(0).getStickerType() == saved.getStickerType() ? 0 : 1);
            assertEquals(saved.getStickerType() == 2 ? "Spices" : image.getPath(),
                    saved.getStickerType() == 2 ? back.getTextContent() : back.getResUrl());
            assertEquals(saved.getScale(), back.getScale(), 0.001f);
            // centres come back to the whole pixel (SizeUtils.dp2px)
            assertEquals(saved.getCenterPoint()[0], back.getCenterPoint()[0], 1f);
            assertEquals(saved.getCenterPoint()[1], back.getCenterPoint()[1], 1f);
        }
    }

    @Test
    public void draftsScreenListsReopensAndDeletesDrafts() throws Exception {
        LabelPaperBean paper = paper(0);
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        String draftId = saveLabel(emptyLabel(paper), paper);
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/app/label_create",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/app/label_create", "app", -1, Integer.MIN_VALUE)));

        // the login screen starts a second login screen of its own (its one-key login switching over)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.settle(0);
        }
        LabelDraftActivity drafts = Screens.open("/app/label_draft");
        RecyclerView list = drafts.findViewById(R.id.rv_content);
        Screens.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Dialog replace = ShadowDialog.getLatestDialog();
        replace.findViewById(com.core.R.id.btn_right).performClick();
        Intent editor = Screens.nextStarted(drafts);
        assertEquals(draftId, editor.getStringExtra("id"));
        LabelDraftInfoBean info = editor.getParcelableExtra("labelDraftInfoBean");
        assertEquals(paper, info.getPaperBean());
        assertEquals(2, info.getStickerBeans().size());

        Screens.click(drafts.getWindow().getDecorView(), R.id.title_right);
        Screens.click(drafts.getWindow().getDecorView(), R.id.tv_select_all);
        Screens.click(drafts.getWindow().getDecorView(), R.id.fl_delete);
        ShadowDialog.getLatestDialog().findViewById(com.core.R.id.btn_right).performClick();
        Screens.until(() -> server.store.find("labelDrafts", draftId) == null && list.getAdapter().getItemCount() == 1
                && list.getChildCount() == 1 && list.findViewById(com.core.R.id.img_icon) != null);
        assertNull(server.store.find("labelDrafts", draftId));
    }

    @Test
    public void savingWhileLoggedOutLeavesNoDraft() throws Exception {
        LabelPaperBean paper = paper(0);
        LabelStickerView view = emptyLabel(paper);
        view.addTextSticker(true);
        int drafts = server.store.rows("labelDrafts", null).size();
        LabelViewModel viewModel = new LabelViewModel();
        boolean[] posted = new boolean[1];
        viewModel.getPreviewUrlLiveData().observeForever(url -> posted[0] = true);
        viewModel.printLabel("", view, paper, "MP2", false);
        Screens.until(() -> posted[0]);
        assertNull(viewModel.getPreviewUrlLiveData().getValue());
        assertEquals(drafts, server.store.rows("labelDrafts", null).size());
    }
}
