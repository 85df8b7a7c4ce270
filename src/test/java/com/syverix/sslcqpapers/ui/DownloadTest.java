/*
 * Robolectric tests of downloading list items to shared storage. The purchase flag gates each
 * download behind BillerActivity. A confirm dialog states the item's type and size, and a
 * confirmed download is saved under the DCIM Questionpapers folder for its type, recorded through
 * DatabaseHandler and marked with the offline icon. Saved files are checked by length against the
 * copies under stubs/server/files. Other tests cover cancelling midway, downloads running at once,
 * a path that cannot be written, the offline listing and a missing network. Rows are reached by
 * adapter position through the ItemSupport helpers, so they must be bound before they are tapped.
 */
package com.syverix.sslcqpapers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.adapter.ProductAdapter;
import com.syverix.sslcqpapers.database.DatabaseHandler;
import com.syverix.sslcqpapers.iab.BillerActivity;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ItemSupport {

    /**
     * Returns the product id of each download record, in the order DatabaseHandler returns them.
     */
    private List<String> recorded() {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, String> m : new DatabaseHandler(act).getVideoDoenloaded()) {
            ids.add(m.get("product_id"));
        }
        return ids;
    }

    /**
     * Clicks a button of the latest dialog, then runs the looper briefly so its click handler
     * completes.
     */
    private void confirm(int which) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(10);
    }

    /**
     * Runs one full download of the row at pos. The dialog names the type and size, confirming
     * starts the download, and the poll waits for the offline icon. Only then is the saved file
     * compared with the stub and the down icon checked as hidden.
     */
    private void download(final int pos, String type, String size, String file) throws Exception {
        tap(pos, R.id.img_down_icon);
        assertEquals("This " + type + " will take " + size + " of your disk space , Are you sure you want to continue ?", alert());
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> row(pos).findViewById(R.id.img_offline_icon).getVisibility() == View.VISIBLE);
        assertEquals(new File("stubs/server/files/" + file).length(), dcim(type + "/" + file).length());
        assertEquals(View.GONE, row(pos).findViewById(R.id.img_down_icon).getVisibility());
    }

    @Test
    public void downloadAsksWithSizeSavesRecordsShowsOfflineAndCloseCancels() throws Exception {
        act = startSynced();
        // Without the paid flag the tap opens BillerActivity and shows no dialog.
        tap(1, R.id.img_down_icon);
        assertEquals(BillerActivity.class.getName(), next().getComponent().getClassName());
        assertNull(alert());
        setPaidFlag();
        // Neither folder exists yet, so the download must create it.
        assertFalse(dcim("video").exists());
        assertFalse(dcim("pdf").exists());
        download(1, "video", "3.3 KB", "p02.mp4");
        download(0, "pdf", "1.3 KB", "p01.pdf");
        // Records come back in download order, the video before the PDF.
        assertEquals(Arrays.asList("p02", "p01"), recorded());

        tap(3, R.id.img_down_icon);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running a single main-looper task catches the download midway: the file exists and the
        // row shows its close icon.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(dcim("pdf/p04.pdf").exists());
        View close = row(3).findViewById(R.id.img_close_icon);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing deletes the partial file at once. Two seconds later it is still gone, nothing is
        // recorded, and the row offers the download again.
        close.performClick();
        assertFalse(dcim("pdf/p04.pdf").exists());
        idle(2000);
        assertFalse(dcim("pdf/p04.pdf").exists());
        assertEquals(Arrays.asList("p02", "p01"), recorded());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.img_down_icon).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.img_offline_icon).getVisibility());
    }

    @Test
    public void downloadsAtOnceAllFinishAndAnUnwritableFileSaysSo() throws Exception {
        setPaidFlag();
        act = startSynced();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycle_product);
        // A pdf started while another one's completion is still to be delivered goes on.
        tap(0, R.id.img_down_icon);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls at most 500 times, 10 ms apart (about five seconds), until p01 reaches full size.
        // Using Thread.sleep rather than idle leaves p01's completion queued on the main looper.
        for (int i = 0; i < 500 && dcim("pdf/p01.pdf").length() < new File("stubs/server/files/p01.pdf").length(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        ProductAdapter.ProductViewHolder h = (ProductAdapter.ProductViewHolder) list.findViewHolderForAdapterPosition(3);
        // The second PDF is started directly on row 3's holder and progress bar, with the URL
        // built from Utils.pdfPptxVideo.
        act.offlineDownloadPdf(3, Utils.pdfPptxVideo + "p04.pdf", dcim("pdf/p04.pdf"), (ProgressBar) h.itemView.findViewById(R.id.progress), h);
        // Both records appear, so neither download cut the other short.
        waitFor(() -> recorded().size() == 2);

        // Two videos confirmed together both finish.
        list.scrollToPosition(4);
        // Scrolling binds row 4 so it can be tapped.
        idle(100);
        tap(1, R.id.img_down_icon);
        // The first dialog is kept and a second one opened for row 4 before either is confirmed;
        // confirm then clicks the second, the latest.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        tap(4, R.id.img_down_icon);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> recorded().size() == 4);

        // A file that cannot be written says so and offers the download again.
        dcim("pptx/p03.pptx").mkdirs();
        tap(2, R.id.img_down_icon);
        confirm(DialogInterface.BUTTON_POSITIVE);
        idle(1000);
        // The failure shows a toast and leaves the download and PPTX icons visible.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to save the file"));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.img_down_icon).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.img_pptx_icon).getVisibility());
    }

    @Test
    public void offlineListsOnlyRecordsWithFilesNewestFirst() throws Exception {
        // Records exist for p01, p05 and p06, but files only for p01, p06 and the unrecorded p02.
        // The offline list therefore shows only the two items that have both, with the later
        // record, p06, first.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addVideoDownloaded("p01", 2, "p01.pdf");
        db.addVideoDownloaded("p05", 1, "p05.mp4");
        db.addVideoDownloaded("p06", 3, "p06.pptx");
        for (String f : new String[]{"pdf/p01.pdf", "pptx/p06.pptx", "video/p02.mp4"}) {
            dcim(f).getParentFile().mkdirs();
            new FileOutputStream(dcim(f)).close();
        }
        act = startSynced();
        final RecyclerView list = (RecyclerView) act.findViewById(R.id.recycle_product);
        final RecyclerView.Adapter before = list.getAdapter();
        Spinner spinner = (Spinner) act.findViewById(R.id.spn_default);
        // A touch lands on the spinner before position 4 is selected.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(4);
        // The offline list comes in a new adapter, so the poll waits for the adapter to change.
        waitFor(() -> list.getAdapter() != before);
        idle(10);
        assertEquals(Arrays.asList("chemistry Slides", "maths paper 2015"), texts(list, R.id.txt_prd_name));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_offline_icon).getVisibility());
    }

    @Test
    public void purchaseFlagGatesDownloadsAndCancelKeepsNothing() throws Exception {
        act = startSynced();
        // The flag is cleared explicitly before the first tap.
        SharedPrefsManager.getSharedPrefs(act).edit().putBoolean(Utils.PURCHASE_FLAG, false).commit();
        tap(2, R.id.img_down_icon);
        assertEquals(BillerActivity.class.getName(), next().getComponent().getClassName());
        assertNull(alert());
        setPaidFlag();
        tap(2, R.id.img_down_icon);
        // With the flag set, no activity starts and the dialog gives the PPTX size.
        assertNull(next());
        assertTrue(alert().startsWith("This pptx will take 4.3 KB"));
        // Declining saves no file, records nothing and keeps the down icon.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        idle(1000);
        assertFalse(dcim("pptx/p03.pptx").exists());
        assertTrue(recorded().isEmpty());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.img_down_icon).getVisibility());
    }

    @Test
    public void networkOffSaysSoAndStartsNothing() throws Exception {
        act = startSynced();
        // Each info screen is built from its row's intent while the network is still up.
        tap(1, R.id.img_info);
        PropertyInfoActivity video = Robolectric.buildActivity(PropertyInfoActivity.class, next()).setup().get();
        tap(0, R.id.img_info);
        PropertyInfoActivity pdf = Robolectric.buildActivity(PropertyInfoActivity.class, next()).setup().get();
        tap(2, R.id.img_info);
        PropertyInfoActivity pptx = Robolectric.buildActivity(PropertyInfoActivity.class, next()).setup().get();
        // With no active network, each of the six icons, on the list or on an info screen, must
        // show the alert and start nothing.
        networkOff(act);
        View[] icons = {row(1).findViewById(R.id.img_down_icon), row(0).findViewById(R.id.img_pdf_icon),
                row(2).findViewById(R.id.img_pptx_icon), video.findViewById(R.id.img_video_icon),
                pdf.findViewById(R.id.img_pdf_icon), pptx.findViewById(R.id.img_pptx_icon)};
        for (View icon : icons) {
            icon.performClick();
            idle(1000);
            assertEquals("Network is not available", alert());
            confirm(DialogInterface.BUTTON_POSITIVE);
            assertNull(next());
        }
        // No temp PDF or video file is left behind.
        assertFalse(new File(act.getFilesDir(), "temp.pdf").exists());
        assertFalse(dcim("video/p02.mp4").exists());
    }
}
