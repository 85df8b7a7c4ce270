/*
 * Robolectric tests of what a row's type icons open: VideoplayActivity for a video,
 * OpenPptActivity for a PPTX not yet on disk, and PDFViewerInstaSync for a PDF. A PDF with no
 * local copy is first fetched into the app's temp.pdf. When local copies exist in the DCIM folder,
 * the PDF opens in place and the PPTX opens through an ACTION_VIEW intent. The middle test checks
 * that a tap during a relayout starts nothing and that rebinding a row ends the video playing
 * inline in it.
 */
package com.syverix.sslcqpapers.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.pdfmodule.PDFViewerInstaSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenItemTest extends ItemSupport {

    @Test
    public void typeIconsOpenVideoPlayerTempPdfViewerAndPptDownloader() throws Exception {
        act = startSynced();
        // The video icon and the video cover start the same player, passing the file name and
        // title as extras.
        tap(1, R.id.img_video_icon);
        Intent i = next();
        assertEquals(VideoplayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("p02.mp4", i.getStringExtra("image"));
        assertEquals("Algebra Revision", i.getStringExtra("name"));
        tap(1, R.id.layout_video_cover);
        assertEquals("p02.mp4", next().getStringExtra("image"));

        // An undownloaded PPTX passes both the local path to save to and the remote URL.
        tap(2, R.id.img_pptx_icon);
        i = next();
        assertEquals(OpenPptActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(dcim("pptx/p03.pptx").getAbsolutePath(), i.getStringExtra("filePath"));
        assertEquals(Utils.pdfPptxVideo + "p03.pptx", i.getStringExtra("pdfUrl"));

        tap(0, R.id.img_pdf_icon);
        final Intent[] pdf = new Intent[1];
        // The temp PDF is fetched before the viewer starts, so the intent is polled for; the array
        // slot lets the lambda keep it.
        waitFor(() -> (pdf[0] = next()) != null);
        File temp = new File(act.getFilesDir(), "temp.pdf");
        assertEquals(PDFViewerInstaSync.class.getName(), pdf[0].getComponent().getClassName());
        assertEquals(temp.getAbsolutePath(), pdf[0].getStringExtra("FILE_PATH"));
        assertTrue(pdf[0].getBooleanExtra("IS_TEMP", false));
        assertEquals("p01.pdf", pdf[0].getStringExtra("FILE_NAME"));
        // The temp copy is as long as the stub file.
        assertEquals(new File("stubs/server/files/p01.pdf").length(), temp.length());
        // Opening the viewer shows the file name and renders the first page as an image.
        PDFViewerInstaSync viewer = Robolectric.buildActivity(PDFViewerInstaSync.class, pdf[0]).setup().get();
        assertEquals("p01.pdf", ((TextView) viewer.findViewById(R.id.txt_pdf_name)).getText().toString());
        assertTrue(((ViewGroup) viewer.findViewById(R.id.layout_pdf_pages)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void tapDuringRelayoutStartsNothingAndARecycledRowStopsItsVideo() throws Exception {
        act = startSynced();
        View icon = row(1).findViewById(R.id.img_video_icon);
        // The icon was taken before updateItems, so clicking it during the relayout starts no
        // activity.
        act.productAdp.updateItems();
        icon.performClick();
        assertNull(next());
        idle(100);

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each new player's shadow is collected, and a 60-second length is registered for the
        // video URL so the player can prepare.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.pdfPptxVideo + "p02.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(1, R.id.img_sec_video_icon);
        idle(100);
        // The secondary icon plays the video inline in the row.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        RecyclerView.ViewHolder holder = ((RecyclerView) act.findViewById(R.id.recycle_product)).findViewHolderForAdapterPosition(1);
        // Rebinding the row to another position hides the video surface and ends the player.
        act.productAdp.onBindViewHolder(holder, 4);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.videoSurfaceContainer).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void downloadedPdfAndPptxOpenTheLocalCopy() throws Exception {
        File pdf = dcim("pdf/p01.pdf"), pptx = dcim("pptx/p03.pptx");
        for (File f : new File[]{pdf, pptx}) {
            f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
        }
        act = startSynced();
        tap(0, R.id.img_pdf_icon);
        Intent i = next();
        assertEquals(pdf.getAbsolutePath(), i.getStringExtra("FILE_PATH"));
        // A local PDF opens in place rather than as a temp copy, and no temp.pdf is written.
        assertFalse(i.getBooleanExtra("IS_TEMP", true));
        assertFalse(new File(act.getFilesDir(), "temp.pdf").exists());
        tap(2, R.id.img_pptx_icon);
        i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(pptx), i.getData());
    }
}
