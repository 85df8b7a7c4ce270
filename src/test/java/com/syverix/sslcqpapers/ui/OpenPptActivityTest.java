/*
 * Robolectric tests for OpenPptActivity, which downloads a pptx file into a DCIM folder and hands
 * it to another app through an ACTION_VIEW intent. Each test starts the activity through open(),
 * which waits until the download settles, then checks the saved file, the status text, the latest
 * toast and whether the activity finished. The success case needs a viewer activity registered
 * with the shadow package manager before open() runs; the failure cases register none.
 */
package com.syverix.sslcqpapers.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;
import com.syverix.sslcqpapers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenPptActivityTest {

    /**
     * Folder the activity is expected to save into; the tests look up downloaded files here by
     * name.
     */
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Questionpapers/pptx");

    /**
     * Builds the launch intent the way the item list does (name, type, local target path and
     * server URL for the same file name) and starts the activity. It returns only once the
     * download has settled.
     */
    private OpenPptActivity open(String image) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPptActivity.class)
                .putExtra("filename", "geometry Notes").putExtra("fileType", "pptx")
                .putExtra("filePath", new File(dir, image).getAbsolutePath())
                .putExtra("pdfUrl", Utils.pdfPptxVideo + image);
        final OpenPptActivity a = Robolectric.buildActivity(OpenPptActivity.class, intent).setup().get();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success finishes the activity and each failure replaces the "Downloading..."
                // status, so either condition means the download is over.
                return a.isFinishing() || !status(a).equals("Downloading...");
            }
        });
        return a;
    }

    private static String status(OpenPptActivity a) {
        return ((TextView) a.findViewById(R.id.txt_ppt_status)).getText().toString();
    }

    @Test
    public void downloadsThenSendsTheFileToTheViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/*");
        filter.addDataScheme("file");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        OpenPptActivity a = open("p03.pptx");
        File file = new File(dir, "p03.pptx");
        // The saved copy must match the served file byte count, which catches an empty or
        // truncated download.
        assertEquals(new File("stubs/server/files/p03.pptx").length(), file.length());
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.fromFile(file), sent.getData());
        assertEquals("application/*", sent.getType());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportsFailedDownloadAndMissingViewer() throws Exception {
        // The expectations show this name cannot be downloaded: no partial file is left behind and
        // the activity stays open to show the error.
        OpenPptActivity a = open("p99.pptx");
        assertEquals("Download failed", status(a));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "p99.pptx").exists());
        assertFalse(a.isFinishing());

        // This file downloads, but no viewer is registered in this test, so nothing resolves and
        // no activity is started.
        a = open("p06.pptx");
        assertEquals("No app can open this file", status(a));
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
