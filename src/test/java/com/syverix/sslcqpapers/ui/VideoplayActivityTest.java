/*
 * Robolectric tests for VideoplayActivity: playing a saved copy or a streamed file, the on-touch
 * controls that hide again, pause and resume, playback to the end, going back, and the dialog
 * shown without a network. Each shadow MediaPlayer is recorded through a create listener installed
 * before every test, so tests can check how many players were made and what state each is in.
 * play() registers the source with the shadow player, starts the activity and presses play; every
 * started controller is destroyed after the test.
 */
package com.syverix.sslcqpapers.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;
import com.syverix.sslcqpapers.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoplayActivityTest {

    /**
     * Shadow players in creation order; index 0 is the first play, index 1 the player made by a
     * later press of play.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<VideoplayActivity>> started = new ArrayList<>();

    @Before
    public void trackPlayers() {
        // Registered before each test so every MediaPlayer the activity creates is captured.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @After
    public void destroy() {
        for (ActivityController<VideoplayActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Registers source with a 60000 ms duration and 100 ms preparation delay, starts the activity
     * with the extras the info screen passes, presses play and advances 500 ms so preparation
     * completes and playback begins.
     */
    private VideoplayActivity play(String image, String source) throws Exception {
        // Only the given source is made known to the shadow player, so the test checks which path
        // or URL the activity plays from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoplayActivity.class)
                .putExtra("size", "3.3 KB").putExtra("name", "Algebra Revision")
                .putExtra("thumbImg", "thumb_video.png").putExtra("image", image);
        ActivityController<VideoplayActivity> c = Robolectric.buildActivity(VideoplayActivity.class, intent).setup();
        started.add(c);
        c.get().findViewById(R.id.img_video_icon).performClick();
        TestSupport.idle(500);
        return c.get();
    }

    private static int shown(VideoplayActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void playsLocalCopyTouchShowsControlsPauseResumeBack() throws Exception {
        // Creates an empty saved copy under DCIM/Questionpapers/video; the asserts need both the
        // folder and the file to be new at test start.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Questionpapers/video");
        assertTrue(dir.mkdirs());
        File local = new File(dir, "p02.mp4");
        assertTrue(local.createNewFile());
        VideoplayActivity a = play("p02.mp4", local.getAbsolutePath());
        // Exactly one player was created for the saved copy.
        assertEquals(1, players.size());
        ShadowMediaPlayer player = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.GONE, shown(a, R.id.layout_video_cover));
        assertEquals(View.GONE, shown(a, R.id.layout_video_header));

        // The same time is used as down time and event time of the synthetic touches below.
        long now = SystemClock.uptimeMillis();
        // A touch at (10,10) on the surface shows the header and the pause icon.
        a.findViewById(R.id.videoSurfaceContainer).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_header));
        assertEquals(View.VISIBLE, shown(a, R.id.img_video_push_icon));
        // At 1900 ms after the touch the controls are still shown, and 200 ms later they are gone,
        // so they hide between 1900 and 2100 ms.
        TestSupport.idle(1900);
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_header));
        TestSupport.idle(200);
        assertEquals(View.GONE, shown(a, R.id.layout_video_header));
        assertEquals(View.GONE, shown(a, R.id.img_video_push_icon));

        // The pause icon pauses the player and shows the cover; the resume icon restarts the same
        // player.
        a.findViewById(R.id.img_video_push_icon).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_cover));
        a.findViewById(R.id.img_video_resume_icon).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Paused, then played again with the play icon: a touch offers pause, and the end of the
        // clip brings the play icon back.
        a.findViewById(R.id.img_video_push_icon).performClick();
        // Pressing play after a pause creates a second player, checked below as players.get(1).
        a.findViewById(R.id.img_video_icon).performClick();
        TestSupport.idle(500);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        a.findViewById(R.id.videoSurfaceContainer).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, shown(a, R.id.img_video_push_icon));
        // 61000 ms covers the 60000 ms clip plus its 100 ms preparation, so playback completes and
        // the cover and play icon return.
        TestSupport.idle(61000);
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_cover));
        assertEquals(View.VISIBLE, shown(a, R.id.img_video_icon));

        a.findViewById(R.id.layout_header_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void streamsWhenOnlineElseSaysNetworkIsNotAvailable() throws Exception {
        // With no saved copy the server URL is the registered source, so playback streams.
        VideoplayActivity a = play("p05.mp4", Utils.pdfPptxVideo + "p05.mp4");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(View.GONE, shown(a, R.id.layout_video_cover));
        // Running past the clip end brings the play icon back.
        TestSupport.idle(61000);
        assertEquals(View.VISIBLE, shown(a, R.id.img_video_icon));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next play see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = play("p08.mp4", Utils.pdfPptxVideo + "p08.mp4");
        // Still one player: the offline attempt creates no MediaPlayer, only the dialog, and
        // leaves the header and cover shown.
        assertEquals(1, players.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network is not available", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_header));
        assertEquals(View.VISIBLE, shown(a, R.id.layout_video_cover));
    }
}
