/*
 * Shows the details of one item (type, size, release date, name and thumbnail) received through
 * Intent extras, and opens its content when an icon is tapped. onCreate reads the extras into
 * fields, shows only the icon that matches the numeric Filetype, and wires click handlers that
 * build their remote address from Utils.pdfPptxVideo plus the Image file name. Each open handler
 * first looks for a local copy under the DCIM Questionpapers folder and uses it only when
 * IsDownloadComplate is also true. Otherwise a network connection is required and the content is
 * streamed, downloaded or handed to another activity. Ads are set up only when the purchase flag
 * is false, and isAppRunning, kept by onResume and onPause, decides whether a loaded interstitial
 * is shown.
 */
package com.syverix.sslcqpapers.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.squareup.picasso.Picasso;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.pdfmodule.PDFViewerInstaSync;
import com.syverix.sslcqpapers.utils.Common;
import com.syverix.sslcqpapers.utils.ProductFeed;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;
import com.syverix.sslcqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PropertyInfoActivity extends AppCompatActivity {
    @Bind(R.id.txt_type)
    TextView txt_type;
    @Bind(R.id.txt_size)
    TextView txt_size;
    @Bind(R.id.txt_relesed)
    TextView txt_relesed;
    @Bind(R.id.txt_prd_name)
    TextView txt_prd_name;
    @Bind(R.id.img_pdg_video)
    ImageView img_pdg_video;
    @Bind(R.id.img_video_icon)
    ImageView img_video_icon;
    @Bind(R.id.img_video_icon_push)
    ImageView img_video_icon_push;
    @Bind(R.id.img_sec_video_icon)
    ImageView img_sec_video_icon;

    @Bind(R.id.img_pdf_icon)
    ImageView img_pdf_icon;
    @Bind(R.id.img_pptx_icon)
    ImageView img_pptx_icon;

    @Bind(R.id.videoSurface)
    TextureVideoView videoSurface;
    @Bind(R.id.videoSurfaceContainer)
    FrameLayout videoSurfaceContainer;
    @Bind(R.id.imag_default_video)
    ImageView imag_default_video;

    @Bind(R.id.video_rotate_loading)
    RotateLoading video_rotate_loading;
    @Bind(R.id.layout_video_cover)
    RelativeLayout layout_video_cover;
    /**
     * Holds 1 for MP4, 2 for PDF and 3 for PPTX. Any other value leaves all three icons untouched
     * and the type label empty.
     */
    Integer filtType;
    /**
     * Image is the content file name. It is used both as the local file name and as the suffix of
     * the remote address. Thumbimage is appended to Utils.imageUrl for the preview picture.
     */
    String Size, Releasedate, Name, Thumbimage, Image;
    /**
     * Absolute path of the public DCIM directory, set in onCreate. Local copies are looked for
     * under its Questionpapers subfolder, split into video, pdf and pptx.
     */
    String m_path;
    @Bind(R.id.back_layout)
    RelativeLayout back_layout;
    /**
     * Second gate on local copies: a file existing on disk is not enough, this extra must also be
     * true before the local file is used.
     */
    boolean IsDownloadComplate;

    /**
     * Created anew for each online PDF open and dismissed in that download's callback.
     */
    private ProgressDialog progressDialog;

    /**
     * True only between onResume and onPause. Read when the interstitial finishes loading.
     */
    private boolean isAppRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_info);
        // Binding has to follow setContentView and come before any of the bound fields are used
        // below.
        ButterKnife.bind(this);

        // The default false means ads are shown whenever the flag has never been stored.
        if(!SharedPrefsManager.getSharedPrefs(this).getBoolean(Utils.PURCHASE_FLAG, false)){
            /**
             * Setting up admob banner ads
             */
            setupAdmobBanner();
            /**
             * Setting up admob interstitial ads
             */
            showAdmobInterstitial();
        } else {
            // For purchasers the ad container is collapsed so it takes no space.
            findViewById(R.id.adsLayout).setVisibility(View.GONE);
        }

        m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

        Intent intent = getIntent();
        // getInt returns 0 when the Filetype key is missing, which matches none of the branches
        // below.
        filtType = intent.getExtras().getInt("Filetype");
        Size = intent.getExtras().getString("Size");
        Releasedate = intent.getExtras().getString("Releasedate");
        Name = intent.getExtras().getString("Name");
        Thumbimage = intent.getExtras().getString("Thumbimage");
        Image = intent.getExtras().getString("Image");
        // getBoolean defaults to false, so without this extra every handler skips the local copy
        // and takes the network path.
        IsDownloadComplate  = intent.getExtras().getBoolean("IsDownloadComplate");

        Log.d("ProductFeedBundle","ProductFeedBundle = "+filtType);

        String fileType = null;
        // Example: Filetype 2 sets the label to PDF and makes only img_pdf_icon visible; the video
        // and pptx icons keep whatever visibility the layout gives them.
        if(filtType == 1){
            fileType = "MP4";
            img_video_icon.setVisibility(View.VISIBLE);
        } else if(filtType == 2){
            fileType = "PDF";
            img_pdf_icon.setVisibility(View.VISIBLE);
        } else if( filtType == 3){
            fileType = "PPTX";
            img_pptx_icon.setVisibility(View.VISIBLE);
        }
        txt_type.setText(fileType);
        txt_size.setText(Size);
        txt_relesed.setText(Releasedate);
        txt_prd_name.setText(Name);

        // Thumbimage is joined to the base URL with no separator added here.
        String prdImgPath = Utils.imageUrl+ Thumbimage;
        Log.d("prdImgPath","prdImgPath = "+ prdImgPath );
        // The same placeholder drawable is shown while the thumbnail loads and again if the load
        // fails.
        Picasso.with(this)
                .load(prdImgPath)
                .placeholder(R.drawable.placeholderforimageandvideo)
                .error(R.drawable.placeholderforimageandvideo)
                .into(img_pdg_video);

        /*************************video playing logic *****************************/
        img_video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container, still image and spinner are shown before the source is chosen.
                // The spinner keeps running until the player reports it is prepared.
                videoSurfaceContainer.setVisibility(View.VISIBLE);
                imag_default_video.setVisibility(View.VISIBLE);

                video_rotate_loading.setVisibility(View.VISIBLE);
                video_rotate_loading.start();


                String videoUrl = Utils.pdfPptxVideo + Image;

                // mkdir creates a single level, so the Questionpapers parent is created first and
                // the video folder inside it second.
                File questionpapersFolder = new File(m_path + "/Questionpapers");
                if (!questionpapersFolder.exists()) {
                    Log.d("m_path", "m_path = " + questionpapersFolder);
                    questionpapersFolder.mkdir();
                }
                File videoFolder = new File(m_path + "/Questionpapers/video");
                if (!videoFolder.exists()) {
                    videoFolder.mkdir();
                }
                File videoFileOffline = new File(m_path + "/Questionpapers/video/", Image);
                // Offline path: the local file plays only when it exists and IsDownloadComplate is
                // true. A file that exists without the flag falls through to streaming.
                if (videoFileOffline.exists() && IsDownloadComplate == true) {
                    img_video_icon.setVisibility(View.GONE);
                    videoSurface.setVisibility(View.VISIBLE);

                    videoSurface.setVideoURI(Uri.parse(videoFileOffline.getAbsolutePath()));

                    // onPrepared hides the still image, stops the spinner and starts playback.
                    // onCompletion restores the cover and the play icon so the video can be
                    // started again.
                    videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            imag_default_video.setVisibility(View.GONE);

                            video_rotate_loading.setVisibility(View.GONE);
                            video_rotate_loading.stop();
                            mediaPlayer.start();
                        }
                    });
                    videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            layout_video_cover.setVisibility(View.VISIBLE);
                            videoSurfaceContainer.setVisibility(View.GONE);
                            img_video_icon.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // Streaming path: the remote address is given straight to the video view.
                    // Nothing is written to the video folder here.
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        img_video_icon.setVisibility(View.GONE);
                        videoSurface.setVisibility(View.VISIBLE);

                        videoSurface.setVideoURI(Uri.parse(videoUrl));

                        videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                imag_default_video.setVisibility(View.GONE);

                                video_rotate_loading.setVisibility(View.GONE);
                                video_rotate_loading.stop();
                                mediaPlayer.start();
                            }
                        });
                        videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                layout_video_cover.setVisibility(View.VISIBLE);
                                videoSurfaceContainer.setVisibility(View.GONE);
                                img_video_icon.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // In this branch the play icon is never hidden, so the user can tap it
                        // again once the network is back.
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });
        /****************************pdf opening*****************************************/

        img_pdf_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pdfUrl = Utils.pdfPptxVideo + Image;

                File questionpapersFolder = new File(m_path + "/Questionpapers");
                if (!questionpapersFolder.exists()) {
                    questionpapersFolder.mkdir();
                }
                File pdfFolder = new File(m_path + "/Questionpapers/pdf");
                if (!pdfFolder.exists()) {
                    pdfFolder.mkdir();
                }

                // Example: an Image of paper1.pdf is looked for at the DCIM path followed by
                // /Questionpapers/pdf/paper1.pdf.
                File PdfFile = new File(m_path + "/Questionpapers/pdf/", Image);
                Log.d("PdfFile","PdfFile = "+PdfFile);
                if (PdfFile.exists() && IsDownloadComplate == true) {
                    // The local copy opens with IS_TEMP false and an empty FILE_NAME. FILE_URL is
                    // passed in both the local and the downloaded case.
                    startActivity(new Intent(PropertyInfoActivity.this, PDFViewerInstaSync.class)
                            .putExtra("FILE_PATH", m_path + "/Questionpapers/pdf/" + Image)
                            .putExtra("IS_TEMP", false)
                            .putExtra("FILE_NAME", "")
                            .putExtra("FILE_URL", pdfUrl)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        // Every online open writes to the same temp.pdf in app-private storage.
                        // Opening a FileOutputStream truncates any earlier content.
                        final File fileFinal = new File(getFilesDir(), "temp.pdf");
                        FileOutputStream fos = null;

                        try {
                            fos = new FileOutputStream(fileFinal);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The dialog is shown before the request starts and is also given to Ion
                        // for progress reporting. The callback dismisses it whether the download
                        // failed or succeeded.
                        progressDialog = new ProgressDialog(PropertyInfoActivity.this);
                        progressDialog.setMessage("Opening...");
                        progressDialog.show();

                        Future<FileOutputStream> downloadingPDF = Ion.with(PropertyInfoActivity.this)
                                .load(pdfUrl)
                                .progressDialog(progressDialog)
                                .progressHandler(new ProgressCallback() {
                                    @Override
                                    public void onProgress(long downloaded, long total) {
                                        System.out.println("Download progress >>>" + downloaded + " / " + total);
                                    }
                                })
                                .write(fos)
                                .setCallback(new FutureCallback<FileOutputStream>() {
                                    @Override
                                    public void onCompleted(Exception e, FileOutputStream file) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // On failure only a toast is shown. On success the viewer
                                        // gets the temp file with IS_TEMP true and the real Image
                                        // name in FILE_NAME.
                                        if (e != null) {
                                            System.out.println("File Error >>>>" + e);
                                            Toast.makeText(PropertyInfoActivity.this, "Unable to open the PDF", Toast.LENGTH_LONG).show();
                                        } else {
                                            startActivity(new Intent(PropertyInfoActivity.this, PDFViewerInstaSync.class)
                                                    .putExtra("FILE_PATH", fileFinal.getAbsolutePath())
                                                    .putExtra("IS_TEMP", true)
                                                    .putExtra("FILE_NAME", Image)
                                                    .putExtra("FILE_URL", pdfUrl)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    }
                                });
                        // The download future is handed to a new ProductFeed instance through
                        // setRuningDownload.
                        ProductFeed Pf = new ProductFeed();
                        Pf.setRuningDownload(downloadingPDF);

                    } else {
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });
        /****************************pptx opening*****************************************/
        img_pptx_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdfUrl = Utils.pdfPptxVideo + Image;

                File questionpapersFolder = new File(m_path + "/Questionpapers");
                if (!questionpapersFolder.exists()) {
                    questionpapersFolder.mkdir();
                }
                File pptxFolder = new File(m_path + "/Questionpapers/pptx");
                if (!pptxFolder.exists()) {
                    pptxFolder.mkdir();
                }
                File PPTFile = new File(m_path + "/Questionpapers/pptx/", Image);
                if (PPTFile.exists() && IsDownloadComplate == true) {
                    Log.d("here","herer");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(PPTFile);
                    intent.setDataAndType(uri, "application/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("error","error"+e.getMessage());
                    }
                } else {
                    if (Common.isNetworkAvailable(PropertyInfoActivity.this)) {
                        // The online path builds the local path where the pptx would sit and
                        // passes it, together with the display Name and the remote address, to
                        // OpenPptActivity. No download happens in this activity.
                        String filePath = m_path + "/Questionpapers/pptx/" + Image;

                        Intent wi = new Intent(PropertyInfoActivity.this, OpenPptActivity.class);
                        wi.putExtra("filename", Name);
                        wi.putExtra("fileType", "pptx");
                        wi.putExtra("filePath", filePath);
                        wi.putExtra("pdfUrl", pdfUrl);
                        startActivity(wi);
                    } else {
                        Common.showInternetInfo(PropertyInfoActivity.this, "Network is not available");
                    }
                }
            }
        });

        // Back closes this screen and returns to the previous one.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the video area shows the stop button for two seconds, then hides it again.
        videoSurfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_video_icon_push.setVisibility(View.VISIBLE);
                // The runnable is not removed in onDestroy, so it may run after the views are
                // nulled; it then finds the field null and does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (img_video_icon_push != null) {
                            img_video_icon_push.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        });
        // Stopping returns every video view to its state before the first tap: cover and play icon
        // visible, and player, container, still image and spinner hidden.
        img_video_icon_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSurface.stopPlayback();
                videoSurface.setVisibility(View.GONE);
                img_video_icon_push.setVisibility(View.GONE);
                videoSurfaceContainer.setVisibility(View.GONE);
                imag_default_video.setVisibility(View.GONE);
                video_rotate_loading.setVisibility(View.GONE);
                video_rotate_loading.stop();
                layout_video_cover.setVisibility(View.VISIBLE);
                img_video_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        // The interstitial listener can fire at any time after loadAd, so this flag records
        // whether the screen is currently in the foreground.
        isAppRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isAppRunning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the same sixteen bound fields that PropertyInfoActivity$$ViewBinder.unbind
        // clears.
        txt_type = null;
        txt_size = null;
        txt_relesed = null;
        txt_prd_name = null;
        img_pdg_video = null;
        img_video_icon = null;
        img_video_icon_push = null;
        img_sec_video_icon = null;
        img_pdf_icon = null;
        img_pptx_icon = null;
        videoSurface = null;
        videoSurfaceContainer = null;
        imag_default_video = null;
        video_rotate_loading = null;
        layout_video_cover = null;
        back_layout = null;
    }

    /**
     * Show admob interstitial when activity starts,
     * only if the activity is still in front once the ad has loaded
     */
    private void showAdmobInterstitial() {
        // Declared final so the anonymous listener below can call show on it once the ad has
        // loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // An ad that arrives while the activity is paused or gone is dropped. Nothing
                // shows it later.
                if(isAppRunning) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Setups admob banner in the ads layout
     */
    private void setupAdmobBanner() {
        // Each call creates a new banner view and appends it to adsLayout, which has to be a
        // LinearLayout for the cast below to succeed.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        ((LinearLayout) findViewById(R.id.adsLayout)).addView(adView);
    }
}
