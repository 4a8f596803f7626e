/*
 * Drives a logged-in user's label from the label editor to a stub MP2 printer. The stub server
 * supplies the MP2 paper list, the router opens the editor with one of its papers, and the
 * editor's print button starts the preview screen, whose print button produces a job recorded by
 * the PrinterDevice stub. The stub printer is connected and copied into the PrinterUtils
 * current-printer record before the editor opens. setUp only allows Bluetooth and tearDown closes
 * the stub device, while the stub server is started inside the test itself.
 */
package com.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.api.AppApiService;
import com.evberio.app.ui.label.LabelActivity;
import com.evberio.app.ui.print.CommonPrintPreviewActivity;
import com.evlalor.label.bean.LabelPaperBean;
import com.fendarel.Router;
import com.printer.bean.PrintConfig;
import com.printer.utils.PrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubdevice.PrinterDevice;
import stubserver.StubServer;

/**
 * Printing a label: the editor's print button uploads the label and opens the pocket preview with
 * the label preview (source 35), whose print button sends it to the connected label printer; a logged-in
 * user's printed label is kept as print history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPrintTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own stub printer with an
     * empty job list.
     */
    private final PrinterDevice device = new PrinterDevice();

    @Before
    public void setUp() {
        PrinterLink.allowBluetooth();
    }

    @After
    public void tearDown() throws IOException {
        PrinterLink.close(device);
    }

    @Test
    public void labelIsPrintedFromTheEditorThroughThePreview() throws Exception {
        StubServer server = Screens.start();
        Screens.login(Screens.ADA_MOBILE, Screens.ADA_PASSWORD);
        // Drains the activity starts the login left on the application, with a settle between
        // reads, so nextStarted later returns the editor's start and not a leftover.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.settle(0);
        }
        PrinterLink.connect(device, "MP2");
        // Copies the printer PrinterManager just connected into the PrinterUtils current-printer
        // record, so both hold the MP2 before the editor opens.
        PrinterUtils.setCurrentPrinter(PrinterUtils.toPrinterBean(PrinterManager.INSTANCE.getCurrentPrinter()));
        List<List<LabelPaperBean>> papers = new ArrayList<>();
        // The paper list arrives asynchronously: each emitted list is collected, and the test
        // waits for one before indexing into it.
        AppApiService.loadLabelPaper("MP2").subscribe(papers::add);
        Screens.until(() -> !papers.isEmpty());
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the editor with the second paper of the first emitted list, using a plain
        // FragmentActivity as the starting screen.
        Router.createPostcard("/app/label_create").withParcelable("labelPaperBean", papers.get(0).get(1)).navigation(host);
        LabelActivity editor = (LabelActivity) Screens.show(Screens.nextStarted(host));

        Screens.click(editor.getWindow().getDecorView(), R.id.iv_print);
        Intent next = Screens.nextStarted(editor);
        assertEquals(CommonPrintPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview gets its settings as a parcelable PrintConfig extra, read here to check the
        // source and the label height.
        PrintConfig config = next.getParcelableExtra("print_config");
        assertEquals(35, config.getPictureFrom());
        assertEquals(15, config.getLabelPrintConfig().getHeightMm());
        CommonPrintPreviewActivity preview = (CommonPrintPreviewActivity) Screens.show(next);
        Screens.click(preview.getWindow().getDecorView(), R.id.mLayoutPrint);

        PrinterLink.until(() -> device.jobs.size() == 1);
        PrinterDevice.Job job = device.jobs.get(0);
        assertEquals("MP2", job.model);
        boolean ink = false;
        // Scans the job's raster row by row and stops at the first black dot, so a single inked
        // dot anywhere counts as printed text.
        for (int y = 0; y < job.height && !ink; y++) {
            for (int x = 0; x < job.width && !ink; x++) {
                ink = job.isBlack(x, y);
            }
        }
        assertTrue("the label's text is printed", ink);
        // logged in, the printed label goes to the print history (drafts of type 1)
        PrinterLink.until(() -> !server.store.rows("labelDrafts", row -> "1".equals(row.get("type").getAsString())).isEmpty());
    }
}
