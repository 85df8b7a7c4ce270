/*
 * Shows one video's name, size and thumbnail, all passed as intent extras, and plays the video
 * when the play icon is tapped. Playback uses a file with the name held in image under
 * DCIM/Questionpapers/video if one exists. Otherwise it streams Utils.pdfPptxVideo plus image when
 * the network is up, and otherwise it shows a message. While the video plays, a touch shows the
 * header with a pause or resume icon for two seconds. clickplay decides which icon appears: pause
 * sets it true, and resume or a fresh play sets it false.
 */
package com.syverix.sslcqpapers.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.utils.Common;
import com.syverix.sslcqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;

public class VideoplayActivity extends AppCompatActivity {


    @Bind(R.id.img_pdg_video)
    ImageView img_pdg_video;
    @Bind(R.id.txt_file_size)
    TextView txt_file_size;
    @Bind(R.id.img_video_icon)
    ImageView img_video_icon;
    @Bind(R.id.rotate_loading)
    RotateLoading rotate_loading;
    @Bind(R.id.layout_video_cover)
    RelativeLayout layout_video_cover;
    @Bind(R.id.videoSurfaceContainer)
    FrameLayout videoSurfaceContainer;
    @Bind(R.id.videoSurface)
    TextureVideoView videoSurface;
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.layout_video_header)
    RelativeLayout layout_video_header;
    @Bind(R.id.layout_header_back)
    RelativeLayout layout_header_back;
    @Bind(R.id.img_video_push_icon)
    ImageView img_video_push_icon;
    @Bind(R.id.img_video_resume_icon)
    ImageView img_video_resume_icon;

    AsyncHttpClient productClient;

    /**
     * Intent extras read once in onCreate: size and name are shown as text, thumbImg is appended
     * to Utils.imageUrl, and image is appended both to Utils.pdfPptxVideo and to the local folder
     * path.
     */
    String size, name, thumbImg, image;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions = null;

    Typeface Roboto_Regular;

    /**
     * True while img_video_push_icon has paused the video, so an overlay touch shows resume
     * instead of pause.
     */
    boolean clickplay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        // Must run before any bound view is used below.
        ButterKnife.bind(this);
        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));

        mImageLoader = Utils.createImageLoader(VideoplayActivity.this, mDisplayImageOptions, mImageLoader);
        productClient = new AsyncHttpClient();

        // getExtras must be non-null; a missing key gives null, and setText then shows an empty
        // text.
        size = getIntent().getExtras().getString("size");
        name = getIntent().getExtras().getString("name");
        thumbImg = getIntent().getExtras().getString("thumbImg");
        image = getIntent().getExtras().getString("image");

        txt_file_size.setText(size);
        txt_file_size.setTypeface(Roboto_Regular);

        txt_name.setText(name);
        txt_name.setTypeface(Roboto_Regular);

        // Plain concatenation, so a missing thumbImg puts the text null into the URL.
        String thumbnailUrl = Utils.imageUrl + thumbImg;


        // All four callbacks are empty, so the outcome of loading changes nothing else on the
        // screen.
        mImageLoader.displayImage(thumbnailUrl, img_pdg_video, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        img_video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playing from the start is not paused, so the touch overlay offers pause again.
                clickplay = false;
                // The header and play icon stay hidden while the video plays; the completion
                // listeners bring both back.
                layout_video_header.setVisibility(View.GONE);
                img_video_icon.setVisibility(View.GONE);
                String videoUrl = Utils.pdfPptxVideo + image;

                // The public DCIM directory on shared storage, under which the local copy is
                // looked for.
                String m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                Log.d("m_path", "m_path = " + m_path);
                File questionpapersFolder = new File(m_path + "/Questionpapers");
                Log.d("m_path", "m_path = " + questionpapersFolder);
                if (!questionpapersFolder.exists()) {
                    Log.d("m_path", "m_path = " + questionpapersFolder);
                    questionpapersFolder.mkdir();
                }
                // mkdir creates only the last folder, so Questionpapers has to exist before its
                // video subfolder is made.
                File videoFolder = new File(m_path + "/Questionpapers/video");
                if (!videoFolder.exists()) {
                    videoFolder.mkdir();
                }
                File videoFile = new File(m_path + "/Questionpapers/video/", image);
                // A local copy starts without the spinner: the cover is hidden before preparing,
                // and playback begins as soon as the player is prepared.
                if (videoFile.exists()) {

                    rotate_loading.setVisibility(View.GONE);
                    rotate_loading.stop();

                    layout_video_cover.setVisibility(View.GONE);
                    videoSurfaceContainer.setVisibility(View.VISIBLE);

                    videoSurface.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));

                    videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();

                        }
                    });

                    // Completion restores the state before play: cover, header and play icon
                    // visible and the video container hidden, so the icon can start another run.
                    videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            layout_video_cover.setVisibility(View.VISIBLE);
                            videoSurfaceContainer.setVisibility(View.GONE);
                            layout_video_header.setVisibility(View.VISIBLE);
                            img_video_icon.setVisibility(View.VISIBLE);
                        }
                    });

                } else {

                    // Only the streaming path checks the network; the spinner runs and the
                    // thumbnail cover stays up until the player is prepared.
                    if (Common.isNetworkAvailable(VideoplayActivity.this)) {

                        rotate_loading.setVisibility(View.VISIBLE);
                        rotate_loading.start();

                        videoSurfaceContainer.setVisibility(View.VISIBLE);

                        videoSurface.setVideoURI(Uri.parse(videoUrl));
                        videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {

                                layout_video_cover.setVisibility(View.GONE);
                                rotate_loading.setVisibility(View.GONE);
                                rotate_loading.stop();


                                mediaPlayer.start();

                            }
                        });

                        // Same reset as for a local file.
                        videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                layout_video_cover.setVisibility(View.VISIBLE);
                                videoSurfaceContainer.setVisibility(View.GONE);
                                layout_video_header.setVisibility(View.VISIBLE);
                                img_video_icon.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        // Nothing plays without a network; the header comes back and
                        // Common.showInternetInfo shows the message.
                        layout_video_header.setVisibility(View.VISIBLE);
                        Common.showInternetInfo(VideoplayActivity.this, "Network is not available");


                    }
                }


            }
        });


        // Each touch shows the header, animates it back to a horizontal offset of 0, and shows
        // resume if the video is paused or pause if it is playing.
        videoSurfaceContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.d("Touch", "Touch");

                layout_video_header.setVisibility(View.VISIBLE);
                layout_video_header.animate().translationX(0);

                if (clickplay) {
                    img_video_resume_icon.setVisibility(View.VISIBLE);
                } else {
                    img_video_push_icon.setVisibility(View.VISIBLE);
                }


                // Hide the controls again after two seconds
                layout_video_header.postDelayed(new Runnable() {
                    // Earlier posts are not cancelled, so touches at 0 ms and 1500 ms hide the
                    // controls at 2000 ms and again at 3500 ms.
                    public void run() {
                        // These fields can be null here because onDestroy clears them while a 2000
                        // ms post may still be pending.
                        if (layout_video_header != null) {
                            layout_video_header.setVisibility(View.GONE);
                        }
                        if (img_video_push_icon != null) {
                            img_video_push_icon.setVisibility(View.GONE);
                        }
                        if (img_video_resume_icon != null) {
                            img_video_resume_icon.setVisibility(View.GONE);
                        }

                    }
                }, 2000);

                return false;
            }
        });

        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header's back control does the same as the system back key, which only
                // finishes the activity.
                onBackPressed();
            }
        });

        img_video_push_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing swaps the video for the cover and play icon, keeps the header up, and
                // leaves the resume icon visible.
                img_video_icon.setVisibility(View.VISIBLE);
                img_video_push_icon.setVisibility(View.GONE);
                img_video_resume_icon.setVisibility(View.VISIBLE);

                rotate_loading.setVisibility(View.GONE);
                rotate_loading.stop();

                // clickplay is set after the pause, so the next overlay touch offers resume.
                videoSurface.pause();
                clickplay = true;

                layout_video_cover.setVisibility(View.VISIBLE);
                videoSurfaceContainer.setVisibility(View.GONE);
                layout_video_header.setVisibility(View.VISIBLE);
            }
        });

        img_video_resume_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_video_push_icon.setVisibility(View.GONE);
                img_video_resume_icon.setVisibility(View.GONE);
                // Resume hides both overlay icons, hands playback back to videoSurface, and
                // returns clickplay to false.
                videoSurface.resume();
                clickplay = false;


            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // References are dropped after super.onDestroy; the view fields are nulled as well, which
        // is what the delayed hide checks for.
        mDisplayImageOptions = null;
        mImageLoader = null;

        img_pdg_video = null;
        txt_file_size = null;
        img_video_icon = null;
        rotate_loading = null;
        layout_video_cover = null;
        videoSurfaceContainer = null;
        videoSurface = null;
        txt_name = null;
        layout_video_header = null;
        layout_header_back = null;
        img_video_push_icon = null;
        img_video_resume_icon = null;

        Roboto_Regular = null;

        productClient = null;
        size = null;
        name = null;
        thumbImg = null;
        image = null;


    }
}
