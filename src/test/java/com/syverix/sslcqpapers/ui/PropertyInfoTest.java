/*
 * Robolectric tests for PropertyInfoActivity, the detail screen opened from the info icon of a
 * list item. Each test starts the synced list with startSynced(), opens details for one row
 * through info(), reads back the labels and icon visibilities with shown(), then follows the
 * action the type icon starts. The unpaid test covers a video row with ads and inline playback;
 * the paid test covers a PDF row and a PPTX row with ads hidden, checking the intents they send
 * on.
 */
package com.syverix.sslcqpapers.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.pdfmodule.PDFViewerInstaSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PropertyInfoTest extends ItemSupport {

    /**
     * Kept in a field so the video test can drive the last opened info screen through pause, stop
     * and destroy.
     */
    private ActivityController<PropertyInfoActivity> infoController;

    /**
     * Taps the info icon of list row pos, takes the intent that tap started, checks that it
     * targets PropertyInfoActivity and builds that activity from it with full setup.
     */
    private PropertyInfoActivity info(int pos) throws Exception {
        tap(pos, R.id.img_info);
        Intent i = next();
        assertEquals(PropertyInfoActivity.class.getName(), i.getComponent().getClassName());
        infoController = Robolectric.buildActivity(PropertyInfoActivity.class, i).setup();
        return infoController.get();
    }

    /**
     * The order of ids fixes the order of the returned list: four label texts, then the
     * visibilities of the three type icons and of the ads layout.
     */
    private static List<Object> shown(Activity a) {
        int[] ids = {R.id.txt_type, R.id.txt_size, R.id.txt_relesed, R.id.txt_prd_name,
                R.id.img_video_icon, R.id.img_pdf_icon, R.id.img_pptx_icon, R.id.adsLayout};
        Object[] out = new Object[ids.length];
        for (int k = 0; k < ids.length; k++) {
            View v = a.findViewById(ids[k]);
            // The first four ids are TextViews and give their text; the rest give a View
            // visibility constant.
            out[k] = k < 4 ? ((TextView) v).getText().toString() : v.getVisibility();
        }
        return Arrays.asList(out);
    }

    @Test
    public void infoShowsDetailsPlaysVideoAndGoesBack() throws Exception {
        act = startSynced();
        // Registers the stream URL of row 1 with the shadow player, with a 1000 ms duration and no
        // preparation delay, so inline playback can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.pdfPptxVideo + "p02.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final PropertyInfoActivity pi = info(1);
        // Row 1 is a video: only the video icon is visible, and the ads layout shows because the
        // paid flag is not set.
        assertEquals(Arrays.<Object>asList("MP4", "3.3 KB", "2016-01-10", "Algebra Revision",
                View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), shown(pi));
        assertTrue(((ViewGroup) pi.findViewById(R.id.adsLayout)).getChildCount() > 0);
        pi.findViewById(R.id.img_video_icon).performClick();
        // Playback has started once the default video image is hidden.
        waitFor(() -> pi.findViewById(R.id.imag_default_video).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pi.findViewById(R.id.videoSurface).getVisibility());
        // A tap on the playing surface brings up the pause icon.
        pi.findViewById(R.id.videoSurfaceContainer).performClick();
        assertEquals(View.VISIBLE, pi.findViewById(R.id.img_video_icon_push).getVisibility());
        pi.findViewById(R.id.back_layout).performClick();
        assertTrue(pi.isFinishing());
        // Tears the info screen down, then advances the clock 2100 ms.
        infoController.pause().stop().destroy();
        idle(2100);
    }

    @Test
    public void paidInfoHasNoAdsAndOpensPdfAndPptxAsTheList() throws Exception {
        // Set before the list starts so every screen opened afterwards sees the paid state and
        // hides ads.
        setPaidFlag();
        act = startSynced();
        PropertyInfoActivity pdf = info(0);
        assertEquals(Arrays.<Object>asList("PDF", "1.3 KB", "2015-03-20", "maths paper 2015",
                View.GONE, View.VISIBLE, View.GONE, View.GONE), shown(pdf));
        pdf.findViewById(R.id.img_pdf_icon).performClick();
        final Intent[] got = new Intent[1];
        // The PDF viewer is started asynchronously, so this polls next() until it returns an
        // intent; the one-element array lets the lambda keep the result.
        waitFor(() -> (got[0] = next()) != null);
        assertEquals(PDFViewerInstaSync.class.getName(), got[0].getComponent().getClassName());
        // The viewer gets a temporary copy, temp.pdf in the app files dir, flagged by IS_TEMP,
        // while FILE_NAME keeps the server name.
        assertEquals(new File(pdf.getFilesDir(), "temp.pdf").getAbsolutePath(), got[0].getStringExtra("FILE_PATH"));
        assertTrue(got[0].getBooleanExtra("IS_TEMP", false));
        assertEquals("p01.pdf", got[0].getStringExtra("FILE_NAME"));

        // A second info screen is opened from the same list, here for the PPTX row at position 2.
        PropertyInfoActivity pptx = info(2);
        assertEquals(Arrays.<Object>asList("PPTX", "4.3 KB", "2014-11-05", "geometry Notes",
                View.GONE, View.GONE, View.VISIBLE, View.GONE), shown(pptx));
        pptx.findViewById(R.id.img_pptx_icon).performClick();
        Intent i = next();
        assertEquals(OpenPptActivity.class.getName(), i.getComponent().getClassName());
        // Same filePath and pdfUrl extras that OpenPptActivityTest builds for p03.pptx, so the
        // info screen opens PPTX files exactly as the list does.
        assertEquals(dcim("pptx/p03.pptx").getAbsolutePath(), i.getStringExtra("filePath"));
        assertEquals(Utils.pdfPptxVideo + "p03.pptx", i.getStringExtra("pdfUrl"));
    }
}
