/*
 * Drives OfficeUtil's cloud conversion of Word files to PDF under Robolectric and checks both
 * outcomes through one shared IPdfUrlsListener. The listener writes the URL into pdfUrl, or writes
 * code and message, and each test waits with Screens.until until either side is set, so a test
 * goes on after whichever callback arrives first. setUp starts Screens first and then builds the
 * activity, which supplies both the cache directory the test files are written to and the context
 * OfficeUtil is built with.
 */
package com.api.cloudapi.sdk.duhuioffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.common.enums.DuHuiEnum;
import com.common.interfaces.IPdfUrlsListener;
import com.evberio.app.Screens;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The cloud conversion the A4 document print uses: upload, signed conversion request, polling for the result.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeConversionTest {
    private FragmentActivity activity;
    private String pdfUrl;
    /**
     * Boxed Integer, so null means onResult has not run; both the wait condition and
     * assertNull(message, code) rely on that.
     */
    private Integer code;
    private String message;

    private final IPdfUrlsListener listener = new IPdfUrlsListener() {
        @Override
        public void onPdfUrl(String url) {
            pdfUrl = url;
        }

        @Override
        public void onResult(int resultCode, String result) {
            code = resultCode;
            message = result;
        }
    };

    @Before
    public void setUp() {
        Screens.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aWordFileComesBackAsLandscapePdfPages() throws Exception {
        File docx = new File(activity.getCacheDir(), "plan.docx");
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            // Fifty short paragraphs give enough text that the landscape A5 result is expected to
            // run past one page.
            for (int i = 0; i < 50; i++) {
                document.createParagraph().createRun().setText("Step " + i + " of the plan");
            }
            document.write(out);
        }
        new OfficeUtil(activity).convertPageToPdf(docx.getPath(), DuHuiEnum.PageSize.A5,
                DuHuiEnum.PageOrientation.LANDSCAPE, listener);
        Screens.until(() -> pdfUrl != null || code != null);

        // Passes only when onResult never ran; if it did run, its message becomes the failure
        // text.
        assertNull(message, code);
        // Fetches the converted file from the returned URL and parses all of its bytes in memory
        // with PDFBox.
        try (InputStream in = new URL(pdfUrl).openStream(); PDDocument pdf = Loader.loadPDF(in.readAllBytes())) {
            assertTrue(pdf.getNumberOfPages() > 1);
            // A5 landscape: 595 x 420 points
            assertEquals(595, pdf.getPage(0).getMediaBox().getWidth(), 1);
            assertEquals(420, pdf.getPage(0).getMediaBox().getHeight(), 1);
        }
    }

    @Test
    public void aDamagedFileReportsTheFailedConversion() throws Exception {
        File broken = new File(activity.getCacheDir(), "broken.docx");
        // Plain text saved under a .docx name, so the file has a Word extension but no Word
        // content.
        Files.write(broken.toPath(), "not a word file".getBytes());
        new OfficeUtil(activity).convertDocToPdf(broken.getPath(), DuHuiEnum.PageSize.A4,
                DuHuiEnum.PageOrientation.PORTRAIT, listener);
        Screens.until(() -> pdfUrl != null || code != null);

        // A failure is to come through onResult alone, with no URL reported.
        assertNull(pdfUrl);
        assertNotNull(message);
        assertTrue(message, message.startsWith("conversion failed"));
    }
}
