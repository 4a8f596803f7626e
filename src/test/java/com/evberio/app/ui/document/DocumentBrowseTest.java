/*
 * Seeds the app's default scan folder with dated files through put, opens /document/main, and
 * reads the lists straight from its DocumentViewModel to check grouping, order and filtering by
 * printer kind. The first test walks one session in order: editing and deleting, importing through
 * a help link and through the system picker, refusing a large file, and opening a document. Each
 * of these steps relies on the list state the previous one left.
 */
package com.evberio.app.ui.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.core.util.PathUtils;
import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.R;
import com.evberio.app.Screens;
import com.evberio.app.ui.document.bean.FileInfo;
import com.evberio.app.ui.document.util.DocumentUtils;
import com.evberio.app.ui.document.vm.DocumentViewModel;
import com.printer.bean.PrinterBean;
import com.printer.utils.PrinterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The document list (/document/main) on a pocket printer: the documents in the app's documents folder by
 * kind, deleting some, importing one through the system picker, and opening one for print.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentBrowseTest {
    /**
     * One time base for every file in a test, so ages given in minutes keep their order exactly.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Screens.start();
        PrinterUtils.setCurrentPrinter(new PrinterBean("TP3", "TP3"));
    }

    /**
     * Writes a small text body under the given name and dates it ageMinutes back; e.g. 30 sets it
     * 1,800,000 ms before now, and the 60_000L literal makes the product a long.
     */
    private File put(String name, int ageMinutes) throws IOException {
        File file = new File(PathUtils.getDefaultScanPath(), name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        file.setLastModified(now - ageMinutes * 60_000L);
        return file;
    }

    private static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) {
            names.add(file.getFileName());
        }
        return names;
    }

    /**
     * Clicks a view in a dialog, then settles 100 ms so the click's result has run.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Screens.settle(100);
    }

    @Test
    public void listsDeletesImportsAndOpensDocuments() throws Exception {
        File oldWord = put("notes.docx", 30);
        put("report.docx", 10);
        put("list.txt", 20);
        put("paper.pdf", 5);
        put("sheet.xlsx", 1);
        DocumentMainActivity main = Screens.open("/document/main");
        DocumentViewModel lists = new ViewModelProvider(main).get(DocumentViewModel.class);
        // Five files were put, but the wait is for four: sheet.xlsx is left out on a pocket
        // printer.
        Screens.until(() -> lists.allFiles.getValue().size() == 4);

        // a pocket printer has no Excel/PPT tabs; All groups Word, TXT, PDF, newest first in each
        CustomerTabLayout tabs = main.findViewById(R.id.layout_tab);
        assertEquals(4, tabs.getTabCount());
        // the tab names are drawn at the layout's text size
        assertTrue(((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.textview)).getTextSize() > 0);
        // report.docx (10 minutes old) comes before notes.docx (30 minutes) inside the Word group.
        assertEquals(List.of("report.docx", "notes.docx", "list.txt", "paper.pdf"), names(lists.allFiles.getValue()));
        assertEquals(List.of("report.docx", "notes.docx"), names(lists.wordFiles.getValue()));
        RecyclerView all = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        assertEquals(4, all.getAdapter().getItemCount());

        // long press starts editing; tapping the older Word file selects it; delete asks first
        all.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Screens.settle(100);
        // Position 1 is notes.docx, the older Word file, so it is the one selected and then
        // deleted.
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle(100);
        TextView delete = main.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.tv_delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        Screens.settle(100);
        // The right button of the confirm dialog deletes; the file is then gone from disk and from
        // the list.
        click(ShadowDialog.getLatestDialog(), R.id.btn_right);
        assertFalse(oldWord.exists());
        assertEquals(List.of("report.docx", "list.txt", "paper.pdf"), names(lists.allFiles.getValue()));

        // import: "from another app" shows the help page on the H5 host
        View root = main.getWindow().getDecorView();
        Screens.click(root, R.id.iv_import);
        click(ShadowDialog.getLatestDialog(), R.id.tv_other_app);
        Intent help = Screens.nextStarted(main);
        assertTrue(help.getStringExtra("url").contains("/h5/profeed/views/faq-import-file.html"));

        // import through the system picker: the file is copied into the documents folder and listed
        File outside = new File(main.getCacheDir(), "picked.txt");
        Files.write(outside.toPath(), "picked".getBytes());
        Screens.click(root, R.id.iv_import);
        click(ShadowDialog.getLatestDialog(), R.id.tv_local_file);
        // The picker call is also recorded among the plain started activities, so it is drained
        // here to keep the later started-activity check on the opened document.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Answers the picker with a file: URI to a file in the cache folder.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(outside)));
        Screens.until(() -> names(lists.txtFiles.getValue()).contains("picked.txt"));
        assertTrue(new File(PathUtils.getDefaultScanPath(), "picked.txt").exists());

        // a file over the size limit is refused with a notice
        File big = new File(main.getCacheDir(), "big.pdf");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 51 MiB, which is 53,477,376 bytes; the notice below shows it is over the limit, and
            // the file is not copied.
            file.setLength(51L * 1024 * 1024);
        }
        // The same picker request is answered a second time; no new picker is started.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        Screens.settle(100);
        assertFalse(new File(PathUtils.getDefaultScanPath(), "big.pdf").exists());
        assertEquals(main.getString(R.string.over_document_file_max_size),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());

        // the reload after the import left edit mode: a tap opens the Word file in the pocket Word print
        assertFalse(lists.editMode.getValue());
        // Position 0 is now report.docx, the newest Word file.
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Screens.nextStarted(main);
        assertNotNull(opened);
        assertEquals(DocumentPrintDocActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("path").endsWith("report.docx"));
    }

    @Test
    public void anA4PrinterAlsoListsSpreadsheetsSlidesAndTheirTemplates() throws Exception {
        PrinterUtils.setCurrentPrinter(new PrinterBean("P81", "P81"));
        put("budget.xlsx", 3);
        put("talk.pptx", 2);
        put("letter.dotx", 1);
        put("notes.txt", 4);
        DocumentMainActivity main = Screens.open("/document/main");
        DocumentViewModel lists = new ViewModelProvider(main).get(DocumentViewModel.class);
        // All four files are kept on an A4 printer, which shows six tabs.
        Screens.until(() -> lists.allFiles.getValue().size() == 4);

        assertEquals(6, ((CustomerTabLayout) main.findViewById(R.id.layout_tab)).getTabCount());
        // letter.dotx sorts into the Word group ahead of TXT, and spreadsheets then slides follow;
        // each group has one file, so ages play no part here.
        assertEquals(List.of("letter.dotx", "notes.txt", "budget.xlsx", "talk.pptx"), names(lists.allFiles.getValue()));
    }

    @Test
    public void aFileOfAnotherKindIsNotOpened() {
        // The file need not exist: a .tiff path is refused with the file_type_not_sup toast.
        DocumentUtils.openForPrint(new File(PathUtils.getDefaultScanPath(), "scan.tiff").getPath());
        Screens.toast(RuntimeEnvironment.getApplication().getString(R.string.file_type_not_sup));
    }
}
