package com.evberio.app.ui.label;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.core.base.CoreApplication;
import com.core.http.bean.CoreCallBackValue;
import com.core.http.interceptor.TokenInterceptor;
import com.core.util.CoreJsonUtil;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.label.bean.LabelDraftBean;
import com.evberio.app.ui.label.viewmodel.LabelViewModel;
import com.evlalor.Sticker;
import com.evlalor.label.LabelStickerView;
import com.evlalor.label.LabelTextSticker;
import com.evlalor.label.bean.LabelDraftInfoBean;
import com.evlalor.label.bean.LabelPaperBean;
import com.evlalor.label.bean.LabelStickerBean;
import com.evlalor.label.utils.PaperUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Label drafts through LabelViewModel and LabelRepository against the server stand-in: papers cached by
 * PaperUtil, a label with a text and a local picture saved (picture and files uploaded to OSS, draft saved
 * for the logged-in user), listed, reopened and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelDraftFlowTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CoreApplication.setUserId("");
        CoreApplication.setToken("");
    }

    static void logIn() {
        CoreApplication.setUserId("5f0000000000000000000001");
        CoreApplication.getUserSp().put("accountInfo", "[{\"account\":\"13800000001\",\"loginway\":\"bymobile\"}]");
        TokenInterceptor.refreshAccessToken();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T> T awaitValue(LiveData<T> data) throws InterruptedException {
        await(() -> data.getValue() != null);
        return data.getValue();
    }

    private List<LabelPaperBean> papers() throws InterruptedException {
        List<List<LabelPaperBean>> loaded = new ArrayList<>();
        AppApiService.loadLabelPaper("MP2").subscribe(loaded::add);
        await(() -> !loaded.isEmpty());
        PaperUtil.savePapers(loaded.get(0));
        return PaperUtil.getPapers();
    }

    private String localPicture() throws Exception {
        File file = new File(activity.getCacheDir(), "crop.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private LabelStickerView emptyLabel(LabelPaperBean paper) {
        LabelStickerView view = new LabelStickerView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.addLabelSticker();
        view.setLabelStickerWidthAuto(true);
        view.applyPaper(paper);
        return view;
    }

    private LabelStickerView label(LabelPaperBean paper) {
        LabelStickerView view = emptyLabel(paper);
        view.addTextSticker(true);
        return view;
    }

    @Test
    public void labelIsSavedListedReopenedAndDeleted() throws Exception {
        List<LabelPaperBean> papers = papers();
        // the paper for any printer and the one only for MP2 are not both there: MP3's is left out
        assertEquals(2, papers.size());
        LabelPaperBean paper = papers.get(1);
        assertEquals("15mm", paper.getZhTitle());

        logIn();
        LabelStickerView view = label(paper);
        String picture = localPicture();
        view.addImageSticker(picture, 1);
        await(() -> view.getStickerCount() == 3);
        LabelTextSticker text = (LabelTextSticker) view.getStickers().get(1);
        view.setTextContent(text, "Spices");

        LabelViewModel viewModel = new LabelViewModel();
        viewModel.printLabel("", view, paper, "MP2", false);
        String draftId = awaitValue(viewModel.getPreviewUrlLiveData());

        // the local picture was uploaded and the sticker now points at its URL
        Sticker image = view.getStickers().get(2);
        assertTrue(image.getPath(), image.getPath().startsWith("http"));
        JsonObject row = server.store.find("labelDrafts", draftId);
        assertEquals("5f0000000000000000000001", row.get("owner").getAsString());
        assertEquals(40, row.get("paperLength").getAsInt());
        assertEquals(12, row.get("paperType").getAsInt());

        viewModel.loadDraftList(1, "0", "MP2");
        CoreCallBackValue<List<LabelDraftBean>> list = awaitValue(viewModel.getDraftsLiveData());
        assertEquals(1, list.getData().size());
        LabelDraftBean draft = list.getData().get(0);
        assertEquals(draftId, draft.getId());
        assertTrue(draft.getPicVo().getWidth() > 0 && draft.getPicVo().getHeight() > 0);

        viewModel.loadDraft(draft);
        CoreCallBackValue reopened = awaitValue(viewModel.getCallbackLiveData());
        assertTrue(reopened.isSuccess());
        LabelDraftInfoBean info = (LabelDraftInfoBean) reopened.get("labelDraftInfoBean");
        assertEquals(viewModel.buildDraftInfo(view, paper), info);
        assertEquals(2, info.getStickerBeans().size());
        for (LabelStickerBean bean : info.getStickerBeans()) {
            assertEquals(bean.getStickerType() == 2 ? "Spices" : image.getPath(),
                    bean.getStickerType() == 2 ? bean.getTextContent() : bean.getResUrl());
        }

        // the editor puts the same label back together from it
        LabelStickerView again = emptyLabel(info.getPaperBean());
        again.loadDraft(info);
        await(() -> again.getStickerCount() == 3);
        List<LabelStickerBean> restored = viewModel.buildDraftInfo(again, info.getPaperBean()).getStickerBeans();
        for (int i = 0; i < 2; i++) {
            LabelStickerBean saved = info.getStickerBeans().get(i);
            LabelStickerBean back = restored.get(restored.get(0).getStickerType() == saved.getStickerType() ? 0 : 1);
            assertEquals(saved.getTextContent() + saved.getResUrl() + saved.getScale(), back.getTextContent() + back.getResUrl() + back.getScale());
            // centres come back to the whole pixel (SizeUtils.dp2px)
            assertEquals(saved.getCenterPoint()[0], back.getCenterPoint()[0], 1f);
            assertEquals(saved.getCenterPoint()[1], back.getCenterPoint()[1], 1f);
        }

        viewModel.deleteDraft(draftId);
        assertTrue(awaitValue(viewModel.getResultLiveData()));
        assertNull(server.store.find("labelDrafts", draftId));
    }

    @Test
    public void savingWhileLoggedOutFailsWithoutADraft() throws Exception {
        LabelPaperBean paper = CoreJsonUtil.parseObject("{\"width\":30,\"height\":12,\"printH\":10,\"type\":1,\"material\":1}", LabelPaperBean.class);
        LabelStickerView view = label(paper);
        LabelViewModel viewModel = new LabelViewModel();
        boolean[] posted = new boolean[1];
        viewModel.getPreviewUrlLiveData().observeForever(url -> posted[0] = true);
        viewModel.printLabel("", view, paper, "MP2", false);
        await(() -> posted[0]);
        assertNull(viewModel.getPreviewUrlLiveData().getValue());
        assertTrue(server.store.rows("labelDrafts", null).isEmpty());
    }
}
