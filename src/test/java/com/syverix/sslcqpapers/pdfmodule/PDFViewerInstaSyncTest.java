/*
 * Opens PDFViewerInstaSync on files placed in a JUnit temporary folder, which is removed after
 * each test. One test renders a two-page PDF copied from the stub server's files and checks the
 * name and each page's bitmap size. The other writes plain text under a .pdf name and checks the
 * error message, the single error view, and that the screen stays open.
 */
package com.syverix.sslcqpapers.pdfmodule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerInstaSyncTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Setting the component puts the extras on an intent aimed at the viewer. setup runs onCreate,
     * so the load has succeeded or failed before any assertion.
     */
    private PDFViewerInstaSync open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerInstaSync.class).putExtras(extras);
        return Robolectric.buildActivity(PDFViewerInstaSync.class, intent).setup().get();
    }

    @Test
    public void showsEveryPageOfThePdfUnderItsFileName() throws Exception {
        File pdf = new File(tmp.getRoot(), "p01.pdf");
        // The relative path is resolved against the working directory, so the test must run from
        // the folder that contains stubs/server.
        Files.copy(new File("stubs/server/files/p01.pdf").toPath(), pdf.toPath());
        PDFViewerInstaSync a = open(new Intent().putExtra("FILE_PATH", pdf.getAbsolutePath()));
        // No FILE_NAME extra is passed, so the header falls back to the file's own name.
        assertEquals("p01.pdf", ((TextView) a.findViewById(R.id.txt_pdf_name)).getText().toString());
        LinearLayout pages = (LinearLayout) a.findViewById(R.id.layout_pdf_pages);
        // The viewer adds one child view per page, and this file has two pages.
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < 2; i++) {
            BitmapDrawable page = (BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable();
            // Pages are rendered at scale 1.5, so 918 = 612 × 1.5 and 1188 = 792 × 1.5, which
            // means a 612 by 792 point page.
            assertEquals(918, page.getBitmap().getWidth());
            assertEquals(1188, page.getBitmap().getHeight());
        }
    }

    @Test
    public void unreadablePdfIsReportedAndTheScreenStays() throws Exception {
        File bad = tmp.newFile("broken.pdf");
        FileOutputStream out = new FileOutputStream(bad);
        // Bytes that are not a PDF make PDDocument.load throw, which sends the viewer into its
        // catch branch.
        out.write("not a pdf".getBytes("UTF-8"));
        out.close();
        PDFViewerInstaSync a = open(new Intent().putExtra("FILE_PATH", bad.getAbsolutePath())
                .putExtra("FILE_NAME", "maths paper 2015"));
        // FILE_NAME is still shown when the file can't be read, because the header is set before
        // loading.
        assertEquals("maths paper 2015", ((TextView) a.findViewById(R.id.txt_pdf_name)).getText().toString());
        assertEquals("Cannot open this PDF", ShadowToast.getTextOfLatestToast());
        LinearLayout pages = (LinearLayout) a.findViewById(R.id.layout_pdf_pages);
        // The error TextView is the only child, since loading failed before any page was added.
        assertEquals(1, pages.getChildCount());
        assertEquals("Cannot open this PDF", ((TextView) pages.getChildAt(0)).getText().toString());
        // The activity does not finish on an error, so its message stays on screen.
        assertFalse(a.isFinishing());
    }
}
