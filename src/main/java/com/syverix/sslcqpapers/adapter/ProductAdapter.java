/*
 * Shows a list of question papers, each a video, pdf or pptx row, in a RecyclerView and reacts to
 * taps on the row's icons. Rows are drawn from the caller's ProductFeed list, with thumbnails
 * fetched through the process-wide Universal Image Loader and local copies looked up under
 * DCIM/Questionpapers. One onClick serves every row: each clickable view carries its holder as a
 * tag, and the view id picks the action. That action may open a viewer activity, stream a pdf into
 * a temporary file, play video inline, or hand a download to OnProductClickListener. The reported
 * row count changes only in updateItems, and the inline-video flags are shared by all rows.
 */
package com.syverix.sslcqpapers.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.database.DatabaseHandler;
import com.syverix.sslcqpapers.iab.BillerActivity;
import com.syverix.sslcqpapers.pdfmodule.PDFViewerInstaSync;
import com.syverix.sslcqpapers.ui.CategoryActivity;
import com.syverix.sslcqpapers.ui.OpenPptActivity;
import com.syverix.sslcqpapers.ui.VideoplayActivity;
import com.syverix.sslcqpapers.utils.Common;
import com.syverix.sslcqpapers.utils.ProductFeed;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;
import com.syverix.sslcqpapers.utils.TextureVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The adapter registers itself as the click listener on every row, so per-row state travels
 * through view tags and ProductFeed objects rather than through separate listener instances.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {



    /**
     * Used to start every activity and to show dialogs and toasts. DownloadVideosAsync also casts
     * it to CategoryActivity to reach the UI thread.
     */
    Context context;
    Typeface Roboto_Bold, Roboto_Medium, Roboto_Regular;
    private ImageLoader mImageLoader;
    /**
     * getItemViewType returns VIEW_TYPE_LOADER only for position 0 while showLoadingView is true;
     * every other row uses VIEW_TYPE_DEFAULT.
     */
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;
    private boolean showLoadingView = false;
    private ProgressDialog progressDialog;
    Activity activity;
    /**
     * The count RecyclerView sees. It stays at 0 until updateItems copies ProductArray.size(), so
     * adding items to the list without calling updateItems shows nothing new.
     */
    private int itemsCount = 0;
    private OnProductClickListener onProductClickListener;
    /**
     * The caller's list itself is stored, not a copy. Changes the caller makes show up on the next
     * bind, and setIsDownloading and similar calls here change the caller's objects.
     */
    ArrayList<ProductFeed> ProductArray;
    private DisplayImageOptions mDisplayImageOptions = null;

    AsyncHttpClient productClient = new AsyncHttpClient();
    /**
     * Running byte counters that downloadFile adds to and reads on the UI thread to build the
     * progress message.
     */
    int downloadedSize = 0, totalSize = 0;

    /**
     * Shared by all rows. pushLayout gates the three-second overlay on the video surface, and
     * isVideoPlay decides whether that overlay shows the stop icon or the play icon.
     */
    boolean pushLayout = true, isVideoPlay = true;
    /**
     * Root for every local copy. Files live in its Questionpapers/video, Questionpapers/pdf and
     * Questionpapers/pptx subfolders, named by ProductFeed.getImage().
     */
    String m_path;
    /**
     * Read only by the img_info branch of onClick, which resets that row's inline video before
     * showing information for another row.
     */
    ProductViewHolder oldProductViewHolder;
    ProductFeed oldProductFeed;
    DatabaseHandler db;
    private int postViewSize = 0;


    /**
     * Loads the three typefaces, configures the global image loader and builds one progress dialog
     * that every pdf open reuses. The context must be able to show dialogs, because the
     * ProgressDialog is built from it.
     */
    public ProductAdapter(Context con, Activity act, ArrayList<ProductFeed> prdArray) {
        this.context = con;
        activity = act;

        ProductArray = prdArray;

        Roboto_Bold = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.Roboto_Bold));
        Roboto_Medium = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.Roboto_Medium));
        Roboto_Regular = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.Roboto_Regular));
        createImageLoader();

        m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

        // Every row gets this fixed pixel height, converted once from Utils.cellHeight in dp.
        postViewSize = Utils.dpToPx(Utils.cellHeight);

        db = new DatabaseHandler(context);
        progressDialog = new ProgressDialog(context);
        // The message is set once here. DownloadVideosAsync overwrites it with progress text, and
        // nothing shown restores it.
        progressDialog.setMessage("Opening...");
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, including the loader type, is inflated from the same product layout, so both
        // view types share one holder class.
        View view = LayoutInflater.from(context).inflate(R.layout.product_list_layout, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        // Ten views route their taps to onClick. Each of them also gets its holder as a tag in
        // bindProductItem, and onClick depends on that tag.
        holder.img_video_icon.setOnClickListener(this);
        holder.layout_video_cover.setOnClickListener(this);
        holder.img_pdf_icon.setOnClickListener(this);
        holder.img_down_icon.setOnClickListener(this);
        holder.videoSurfaceContainer.setOnClickListener(this);
        holder.img_video_icon_push.setOnClickListener(this);
        holder.img_sec_video_icon.setOnClickListener(this);
        holder.img_pptx_icon.setOnClickListener(this);
        holder.img_close_icon.setOnClickListener(this);
        holder.img_info.setOnClickListener(this);
        // LinearLayout params imply layout_main sits in a LinearLayout. MATCH_PARENT width and
        // postViewSize height give every row the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, postViewSize);
        holder.layout_main.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductViewHolder holder = (ProductViewHolder) viewHolder;
        // getItemViewType is evaluated again for each check. For a default row, bindProductItem
        // runs; for the loader row, only bindLoadingFeedItem runs.
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindProductItem(position, holder);
        } else if (getItemViewType(position) == VIEW_TYPE_LOADER) {
            bindLoadingFeedItem(holder);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return showLoadingView && position == 0 ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    /**
     * Redraws a recycled holder completely from its ProductFeed. It sets text, starts the
     * thumbnail load, picks icons from the downloading flag and file type, tags the clickable
     * views, and may request the next page.
     */
    private void bindProductItem(int position, final ProductViewHolder holder) {
        ProductFeed prdFeed = ProductArray.get(position);
        holder.txt_prd_name.setText(prdFeed.getName());
        holder.txt_prd_name.setTypeface(Roboto_Regular);
        holder.txt_date.setText(prdFeed.getReleasedate());
        holder.txt_date.setTypeface(Roboto_Medium);
        // Resets the cover to visible, since a recycled holder may still have it hidden from
        // inline playback.
        holder.layout_video_cover.setVisibility(View.VISIBLE);

        // Thumbnail address is the fixed Utils.imageUrl prefix followed by the feed's thumb image
        // name.
        String thumbnailUrl = Utils.imageUrl + prdFeed.getThumbimage();
        Log.d("thumbnailUrl", "thumbnailUrl = " + thumbnailUrl);


        // The spinner runs until the image loader reports failure, completion or cancellation. All
        // three callbacks below stop and hide it the same way.
        holder.rotate_loading.setVisibility(View.VISIBLE);
        holder.rotate_loading.start();
        mImageLoader.displayImage(thumbnailUrl, holder.img_pdg_video, mDisplayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.img_pdg_video.setVisibility(View.VISIBLE);
                holder.rotate_loading.stop();
                holder.rotate_loading.setVisibility(View.GONE);
            }
        });

        holder.txt_file_size.setText(prdFeed.getSize());
        holder.txt_file_size.setTypeface(Roboto_Regular);

        // While a download is running, only the progress bar and the close icon are visible. The
        // close icon is the way to cancel it.
        if (prdFeed.getIsDownloading()) {
            // Visibility is changed only when it differs, so a progress bar already shown is left
            // as it is.
            if (holder.progress.getVisibility() == View.INVISIBLE) {
                holder.progress.setVisibility(View.VISIBLE);
            }
            holder.img_close_icon.setVisibility(View.VISIBLE);
            holder.img_pptx_icon.setVisibility(View.INVISIBLE);
            holder.img_video_icon.setVisibility(View.INVISIBLE);
            holder.img_pdf_icon.setVisibility(View.INVISIBLE);
            holder.img_down_icon.setVisibility(View.INVISIBLE);
            Log.d("prdFeed", "prdFeed = " + prdFeed.getIsDownloading() + "==" + position);

        } else {
            Log.d("prdFeed", "prdFeed = " + prdFeed.getIsDownloading() + "==" + position);
            if (holder.progress.getVisibility() == View.VISIBLE) {
                holder.progress.setVisibility(View.INVISIBLE);
            }
            holder.img_down_icon.setVisibility(View.VISIBLE);
            holder.img_close_icon.setVisibility(View.INVISIBLE);
            // File type 1 is video, 2 is pdf and 3 is pptx. For any other value none of these
            // branches run, and the type icons keep whatever state the recycled holder had.
            if (prdFeed.getFiletype() == 1) {
                holder.img_video.setVisibility(View.VISIBLE);
                holder.img_pdf.setVisibility(View.GONE);
                holder.img_pptx.setVisibility(View.GONE);
                holder.img_pptx_icon.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.img_pdf_icon.setVisibility(View.GONE);
                // A row counts as offline only when the file exists and the feed is marked
                // complete. A partial file left by a running download therefore still shows the
                // download icon. setIsDownloadFile(true) records that the row still needs
                // downloading.
                File videoFile = new File(m_path + "/Questionpapers/video/", prdFeed.getImage());
                if (videoFile.exists() && prdFeed.getIsDownloadComplate()) {
                    prdFeed.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    prdFeed.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }
                // Like the pdf and pptx rows, stops any playback left on a recycled holder.
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.videoSurface.stopPlayback();

            } else if (prdFeed.getFiletype() == 2) {
                holder.img_video.setVisibility(View.GONE);
                holder.img_pdf.setVisibility(View.VISIBLE);
                holder.img_pptx.setVisibility(View.GONE);
                holder.img_pptx_icon.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.GONE);
                holder.img_pdf_icon.setVisibility(View.VISIBLE);
                File pdfFile = new File(m_path + "/Questionpapers/pdf/", prdFeed.getImage());
                if (pdfFile.exists() && prdFeed.getIsDownloadComplate()) {
                    prdFeed.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    prdFeed.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }
                // Same reset as for video rows, so a holder recycled from a playing video row
                // stops it.
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.videoSurface.stopPlayback();
            } else if (prdFeed.getFiletype() == 3) {
                holder.img_video.setVisibility(View.GONE);
                holder.img_pdf.setVisibility(View.GONE);
                holder.img_pptx.setVisibility(View.VISIBLE);
                holder.img_pptx_icon.setVisibility(View.VISIBLE);
                holder.img_video_icon.setVisibility(View.GONE);
                holder.img_pdf_icon.setVisibility(View.GONE);
                File pptxFile = new File(m_path + "/Questionpapers/pptx/", prdFeed.getImage());
                if (pptxFile.exists() && prdFeed.getIsDownloadComplate()) {
                    prdFeed.setIsDownloadFile(false);
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                    holder.img_down_icon.setVisibility(View.GONE);
                } else {
                    prdFeed.setIsDownloadFile(true);
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                    holder.img_offline_icon.setVisibility(View.GONE);
                }
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.videoSurface.stopPlayback();
            }

        }


        // onClick recovers the holder from the tapped view's tag. Every view registered in
        // onCreateViewHolder must be tagged here, or the cast in onClick would receive a null tag.
        holder.img_video_icon.setTag(holder);
        holder.layout_video_cover.setTag(holder);
        holder.img_pdf_icon.setTag(holder);
        holder.img_down_icon.setTag(holder);
        holder.videoSurfaceContainer.setTag(holder);
        holder.img_video_icon_push.setTag(holder);
        holder.img_sec_video_icon.setTag(holder);
        holder.img_pptx_icon.setTag(holder);
        holder.img_close_icon.setTag(holder);
        holder.img_info.setTag(holder);

        Log.d("getItemCount", "getItemCount = " + getItemCount() + "==" + position);

        // Binding the last row of a full page asks the listener for the next page
        if (getItemCount() >= Utils.limit) {
            // The request fires whenever the last position is bound, not only once. For example,
            // with Utils.limit at 20 and 20 rows, binding row 19 calls onPostLoadMoreData(19), and
            // rebinding it later calls it again.
            if (position == (getItemCount() - 1) && onProductClickListener != null) {
                Log.d("getItemCount", "here = " + getItemCount() + "==" + position);
                onProductClickListener.onPostLoadMoreData(position);
            }
        }

    }

    /**
     * Only logs; the loader row keeps its inflated product layout unchanged.
     */
    private void bindLoadingFeedItem(ProductViewHolder holder) {
        System.out.println("BindLoadingFeedItem >>>>>");

    }

    @Override
    public int getItemCount() {
        // Reported count comes from itemsCount, not from ProductArray, so the two can differ until
        // updateItems runs.
        return itemsCount;
    }

    /**
     * Dispatches by view id. The row is found through the holder tag and getAdapterPosition().
     * That position is NO_POSITION (-1) while the list is changing, and such a tap is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every view that reaches here was tagged with its ProductViewHolder in bindProductItem.
        final ProductViewHolder holder = (ProductViewHolder) v.getTag();
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Pf is the live feed object, so flag changes made below are seen by the next bind of that
        // row.
        final ProductFeed Pf = ProductArray.get(holder.getAdapterPosition());

        if (id == R.id.layout_video_cover) {

            Log.d("Pf.getFiletype()","Pf.getFiletype() = " + Pf.getFiletype());

            // A cover tap opens the full-screen player only for video rows. The extras pass size,
            // name, thumbnail name and file name, not a URL.
            if (Pf.getFiletype() == 1) {

                Intent vi = new Intent(context, VideoplayActivity.class);
                vi.putExtra("size", Pf.getSize());
                vi.putExtra("name", Pf.getName());
                vi.putExtra("thumbImg", Pf.getThumbimage());
                vi.putExtra("image", Pf.getImage());
                context.startActivity(vi);
            }


        } else if (id == R.id.img_down_icon) {
            // A download needs both a network connection and the purchase flag. The flag defaults
            // to false, so a missing preference sends the user to BillerActivity.
            if (Common.isNetworkAvailable(activity)) {

                SharedPreferences prefs = SharedPrefsManager.getSharedPrefs(context);
                boolean purchaseStatus = prefs.getBoolean(Utils.PURCHASE_FLAG, false);

                if (purchaseStatus) {
                    String fileType = null;
                    if (Pf.getFiletype() == 1) {
                        fileType = "video";
                    } else if (Pf.getFiletype() == 2) {
                        fileType = "pdf";
                    } else if (Pf.getFiletype() == 3) {
                        fileType = "pptx";
                    }

                    String altString = "This " + fileType + " will take " + Pf.getSize() + " of your disk space , Are you sure you want to continue ?";

                    // The download starts only from the Ok button. Cancel just dismisses the
                    // dialog and leaves the row unchanged.
                    new AlertDialog.Builder(context)
                            .setMessage(altString)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The row is switched to the downloading look, and the feed
                                    // flag is set, before the listener is called. A rebind during
                                    // the download then keeps showing the close icon and progress
                                    // bar.
                                    holder.img_close_icon.setVisibility(View.VISIBLE);
                                    holder.img_down_icon.setVisibility(View.GONE);

                                    Pf.setIsDownloading(true);



                                    if (Pf.getFiletype() == 1) {

                                        String videoUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File videoFile = new File(m_path + "/Questionpapers/video/", Pf.getImage());

                                        if (onProductClickListener != null) {
                                            // The position passed is the holder's position when Ok
                                            // is pressed, which can differ from the one at the
                                            // original tap if the list changed in between.
                                            onProductClickListener.offlineDownloadVideo(holder.getAdapterPosition(), videoUrl, videoFile, holder.progress,holder);
                                        }
                                    } else if (Pf.getFiletype() == 2) {
                                        // The pdf and pptx branches both call offlineDownloadPdf;
                                        // only the URL and target file differ.
                                        String pdfUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File pdfFile = new File(m_path + "/Questionpapers/pdf/", Pf.getImage());
                                        if (onProductClickListener != null) {
                                            onProductClickListener.offlineDownloadPdf(holder.getAdapterPosition(), pdfUrl, pdfFile, holder.progress,holder);
                                        }
                                    } else if (Pf.getFiletype() == 3) {


                                        // Only the pptx branch makes the folders before handing
                                        // off; for video and pdf the listener makes them. mkdir
                                        // makes one level, so the parent is created first.
                                        File questionpapersFolder = new File(m_path + "/Questionpapers");
                                        if (!questionpapersFolder.exists()) {
                                            Log.d("questionpapersFolder", "questionpapersFolder" + questionpapersFolder);
                                            questionpapersFolder.mkdir();
                                        }

                                        File pptxFolder = new File(m_path + "/Questionpapers/pptx");
                                        if (!pptxFolder.exists()) {
                                            pptxFolder.mkdir();
                                        }
                                        Log.d("pptxFolder", "pptxFolder = " + pptxFolder);

                                        String pptUrl = Utils.pdfPptxVideo + Pf.getImage();
                                        File pptFile = new File(m_path + "/Questionpapers/pptx/", Pf.getImage());
                                        if (onProductClickListener != null) {
                                            onProductClickListener.offlineDownloadPdf(holder.getAdapterPosition(), pptUrl, pptFile, holder.progress,holder);
                                        }
                                    }


                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                } else {

                    // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an
                    // Activity.
                    context.startActivity(new Intent(context, BillerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                // With no network the icons are set back to the not-downloading state before the
                // message is shown.
                holder.img_down_icon.setVisibility(View.VISIBLE);
                holder.img_close_icon.setVisibility(View.GONE);
                Common.showInternetInfo(activity, "Network is not available");

            }


        } else if (id == R.id.img_pdf_icon) {
            // The pdf tap opens the local copy when it is complete. Otherwise, with a network, it
            // downloads the file into temp.pdf in app-private storage and opens that copy with
            // IS_TEMP true and the real file name.
            final String pdfUrl = Utils.pdfPptxVideo + Pf.getImage();

            File questionpapersFolder = new File(m_path + "/Questionpapers");
            if (!questionpapersFolder.exists()) {
                questionpapersFolder.mkdir();
            }

            File pdfFolder = new File(m_path + "/Questionpapers/pdf");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdir();
            }

            File PdfFile = new File(m_path + "/Questionpapers/pdf/", Pf.getImage());
            Log.d("PdfFile", "PdfFile = " + PdfFile);
            if (PdfFile.exists() && Pf.getIsDownloadComplate()) {
                context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", m_path + "/Questionpapers/pdf/" + Pf.getImage()).
                        putExtra("IS_TEMP", false).putExtra("FILE_NAME", "").putExtra("FILE_URL", pdfUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {

                if (Common.isNetworkAvailable(activity)) {

                    // Every online pdf open writes to the same temp.pdf, so a later open replaces
                    // the earlier file.
                    final File fileFinal = new File(context.getFilesDir(), "temp.pdf");

                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(fileFinal);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The dialog is shown here and also given to Ion, which uses it for progress
                    // display during the download.
                    progressDialog.show();

                    Future<FileOutputStream> downloadingPDF = Ion.with(context).load(pdfUrl)
                            .progressDialog(progressDialog).progressHandler(new ProgressCallback() {
                                @Override
                                public void onProgress(long downloaded, long total) {


                                    System.out.println("Download progress >>>" + downloaded + " / " + total);
                                }
                            }).write(fos).setCallback(new FutureCallback<FileOutputStream>() {
                                @Override
                                public void onCompleted(Exception e, FileOutputStream file) {

                                    // The dialog is dismissed first on both the error and success
                                    // paths, so it never stays open after the callback.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (e != null) {
                                        System.out.println("File Error >>>>" + e);
                                        showError("Unable to open the PDF");
                                    } else {
                                        context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", fileFinal.getAbsolutePath()).
                                                putExtra("IS_TEMP", true).putExtra("FILE_NAME", Pf.getImage()).putExtra("FILE_URL", pdfUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            });
                    // The future is stored on the feed, where the img_close_icon branch looks for
                    // it to cancel a running download.
                    Pf.setRuningDownload(downloadingPDF);
                } else {
                    Common.showInternetInfo(activity, "Network is not available");
                }
            }
        } else if (id == R.id.img_pptx_icon) {
            String pdfUrl = Utils.pdfPptxVideo + Pf.getImage();

            File questionpapersFolder = new File(m_path + "/Questionpapers");
            if (!questionpapersFolder.exists()) {
                questionpapersFolder.mkdir();
            }

            File pptxFolder = new File(m_path + "/Questionpapers/pptx");
            if (!pptxFolder.exists()) {
                pptxFolder.mkdir();
            }


            File PPTFile = new File(m_path + "/Questionpapers/pptx/", Pf.getImage());
            // A complete local pptx is handed to any installed app through ACTION_VIEW with a
            // generic application type. When no app accepts it, the failure is only logged.
            if (PPTFile.exists() && Pf.getIsDownloadComplate()) {
                Log.d("here", "herer");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(PPTFile);
                intent.setDataAndType(data, "application/*");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("error", "error" + e.getMessage());
                }

            } else {
                if (Common.isNetworkAvailable(activity)) {
                    // Without a local copy, OpenPptActivity receives both the remote URL and the
                    // local path where this row's pptx belongs.
                    String filePath = m_path + "/Questionpapers/pptx/" + Pf.getImage();

                    Intent wi=new Intent(context,OpenPptActivity.class);
                    wi.putExtra("filename",Pf.getName());
                    wi.putExtra("fileType","pptx");
                    wi.putExtra("filePath",filePath);
                    wi.putExtra("pdfUrl",pdfUrl);
                    context.startActivity(wi);


                } else {
                    Common.showInternetInfo(activity, "Network is not available");
                }
            }
        } else if (id == R.id.img_video_icon) {


            // This icon is shown only on video rows, so this branch opens the player for video
            // files.
            Intent vi = new Intent(context, VideoplayActivity.class);
            vi.putExtra("size", Pf.getSize());
            vi.putExtra("name", Pf.getName());
            vi.putExtra("thumbImg", Pf.getThumbimage());
            vi.putExtra("image", Pf.getImage());
            context.startActivity(vi);
        }else if (id == R.id.img_video_icon_push) {
            // Stops inline playback and restores the cover. isVideoPlay becomes false for all
            // rows, so the next overlay shows the play icon.
            holder.img_sec_video_icon.setVisibility(View.VISIBLE);
            holder.img_video_icon_push.setVisibility(View.GONE);
            holder.layout_video_cover.setVisibility(View.VISIBLE);
            holder.videoSurfaceContainer.setVisibility(View.GONE);
            holder.img_video_icon.setVisibility(View.VISIBLE);
            holder.txt_file_size.setVisibility(View.VISIBLE);
            holder.videoSurface.stopPlayback();
            isVideoPlay = false;


        }  else if (id == R.id.videoSurfaceContainer) {

            // A tap on the playing surface shows the overlay icons for 3000 ms. pushLayout is
            // adapter-wide: after a tap at time 0, further taps on any row are ignored until the
            // delayed runnable hides the icons and sets pushLayout back to true.
            if (pushLayout) {
                Log.d("videoFile", "videoFile = " + Pf.getIsDownloadFile());
                if (isVideoPlay) {
                    holder.img_video_icon_push.setVisibility(View.VISIBLE);
                } else {
                    holder.img_sec_video_icon.setVisibility(View.VISIBLE);
                }
                // getIsDownloadFile is true when bindProductItem found no complete local copy, so
                // the overlay shows the download icon instead of the offline one.
                if (Pf.getIsDownloadFile()) {
                    holder.img_down_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.img_offline_icon.setVisibility(View.VISIBLE);
                }

                holder.img_video_icon_push.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.img_video_icon_push.setVisibility(View.GONE);
                        holder.img_sec_video_icon.setVisibility(View.GONE);
                        if (Pf.getIsDownloadFile()) {
                            holder.img_down_icon.setVisibility(View.GONE);
                        } else {
                            holder.img_offline_icon.setVisibility(View.GONE);
                        }
                        pushLayout = true;
                    }
                }, 3000);
                pushLayout = false;
            }
        } else if (id == R.id.img_sec_video_icon) {
            // Plays inline, from the local file when it is complete, otherwise streamed from
            // Utils.pdfPptxVideo plus the file name. isVideoPlay is set true so the next overlay
            // shows the stop icon.
            holder.img_sec_video_icon.setVisibility(View.GONE);
            holder.img_video_icon_push.setVisibility(View.VISIBLE);
            File videoFile = new File(m_path + "/Questionpapers/video/", Pf.getImage());
            if (videoFile.exists() && Pf.getIsDownloadComplate()) {
                playVideoOfline(holder, videoFile);
            } else {
                String videoFilePath = Utils.pdfPptxVideo + Pf.getImage();
                Log.d("videoFilePath", "videoFilePath = " + videoFilePath);
                playVideoOnline(holder, videoFilePath);
            }
            isVideoPlay = true;
        }else if (id == R.id.img_close_icon) {
            String fileFolder = null;

            // The folder is chosen from the file type, so only the partial file of this row's type
            // is removed.
            if (Pf.getFiletype() == 1) {
                fileFolder = "/Questionpapers/video/";
            } else if (Pf.getFiletype() == 2) {
                fileFolder = "/Questionpapers/pdf/";
            } else if (Pf.getFiletype() == 3) {
                fileFolder = "/Questionpapers/pptx/";
            }

            File AllFile = new File(m_path + fileFolder, Pf.getImage());
            // The icons return to the idle state at once. Only when a future is stored is the
            // download cancelled, the flag cleared and the file removed.
            holder.img_close_icon.setVisibility(View.GONE);
            holder.img_down_icon.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);

            Future<FileOutputStream> runDwn = Pf.getRuningDownload();
            if (runDwn != null) {
                runDwn.cancel();
                Pf.setIsDownloading(false);
                if (AllFile.exists()) {
                    AllFile.delete();
                }
                // Rebinding redraws the row from the now-cleared isDownloading flag.
                notifyItemChanged(holder.getAdapterPosition());
            }

        }else if(id==R.id.img_info){

            // Resets the inline player on the remembered row before the information view opens,
            // using the same visibility set as img_video_icon_push plus hiding the surface itself.
            if(oldProductViewHolder!=null && oldProductFeed!=null){
                if(oldProductFeed.getFiletype()==1){
                    oldProductViewHolder.img_video_icon.setVisibility(View.VISIBLE);
                    oldProductViewHolder.img_sec_video_icon.setVisibility(View.GONE);
                    oldProductViewHolder.img_video_icon_push.setVisibility(View.GONE);
                    oldProductViewHolder.layout_video_cover.setVisibility(View.VISIBLE);
                    oldProductViewHolder.videoSurfaceContainer.setVisibility(View.GONE);
                    oldProductViewHolder.img_video_icon.setVisibility(View.VISIBLE);
                    oldProductViewHolder.txt_file_size.setVisibility(View.VISIBLE);
                    oldProductViewHolder.videoSurface.stopPlayback();
                    oldProductViewHolder.videoSurface.setVisibility(View.GONE);
                    if(oldProductFeed.getIsDownloading()){
                        oldProductViewHolder.img_offline_icon.setVisibility(View.VISIBLE);
                    }else{
                        oldProductViewHolder.img_down_icon.setVisibility(View.VISIBLE);
                    }
                    isVideoPlay = false;
                }
            }
            // The listener receives the feed and the holder, so it can change the tapped row's
            // views directly.
            if (onProductClickListener != null) {
                onProductClickListener.productInformation(Pf,holder);
            }

        }
    }


    /**
     * Non-private fields are required because the binder assigns them directly. The public ones
     * are the views the listener side reads or changes.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txt_prd_name)
        TextView txt_prd_name;
        @Bind(R.id.img_pdg_video)
        ImageView img_pdg_video;
        @Bind(R.id.img_pdf_icon)
        public ImageView img_pdf_icon;
        @Bind(R.id.img_video_icon)
        public ImageView img_video_icon;
        @Bind(R.id.img_pdf)
        ImageView img_pdf;
        @Bind(R.id.img_video)
        ImageView img_video;
        @Bind(R.id.img_info)
        ImageView img_info;
        @Bind(R.id.txt_date)
        TextView txt_date;
        @Bind(R.id.txt_file_size)
        TextView txt_file_size;
        @Bind(R.id.img_pptx_icon)
        public ImageView img_pptx_icon;
        @Bind(R.id.img_pptx)
        ImageView img_pptx;
        @Bind(R.id.rotate_loading)
        RotateLoading rotate_loading;
        @Bind(R.id.layout_video_cover)
        public RelativeLayout layout_video_cover;
        @Bind(R.id.videoSurfaceContainer)
        public FrameLayout videoSurfaceContainer;
        @Bind(R.id.videoSurface)
        public TextureVideoView videoSurface;
        @Bind(R.id.img_close_icon)
        ImageView img_close_icon;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.img_down_icon)
        ImageView img_down_icon;
        @Bind(R.id.img_offline_icon)
        ImageView img_offline_icon;
        @Bind(R.id.imag_default_video)
        ImageView imag_default_video;
        @Bind(R.id.video_rotate_loading)
        RotateLoading video_rotate_loading;
        @Bind(R.id.img_video_icon_push)
        ImageView img_video_icon_push;
        @Bind(R.id.img_sec_video_icon)
        ImageView img_sec_video_icon;
        @Bind(R.id.layout_main)
        RelativeLayout layout_main;



        public ProductViewHolder(View view) {
            super(view);
            // Fills every @Bind field from view through the ViewBinder for this class. A missing
            // id makes this constructor throw.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Must be called after the caller changes ProductArray. It syncs itemsCount with the list size
     * and rebinds every row.
     */
    public void updateItems() {

        itemsCount = ProductArray.size();
        notifyDataSetChanged();
    }

    /**
     * Makes the cache folders under external storage, then initializes the process-wide
     * ImageLoader singleton. Other users of ImageLoader.getInstance() therefore share this
     * configuration.
     */
    public void createImageLoader() {
        File file1 = new File(Environment.getExternalStorageDirectory() + "/Syverix");

        if (!file1.exists()) {
            // mkdirs creates missing parents too, so the second check only matters if the first
            // call failed.
            file1.mkdirs();
        }

        File file2 = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir");

        if (!file2.exists()) {
            file2.mkdirs();
        }

        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Syverix/CacheDir/");

        // Rows show the placeholder drawable while loading, and each image is cached both in
        // memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholderforimageandvideo).cacheOnDisc(true).cacheInMemory(true).build();
        // Five loader threads with LIFO order start the most recently requested thumbnails first,
        // which favours rows just scrolled into view. Disk files are named by MD5 of the URL, the
        // disk cache has no size limit, and weakly held bitmaps can be reclaimed by the garbage
        // collector.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(0).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiscCache(cacheDir)).discCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(config);

    }

    /**
     * Implemented by the hosting screen. The adapter only starts downloads and page loads through
     * these calls and never performs the offline download itself.
     */
    public interface OnProductClickListener {
        void onPostLoadMoreData(int position);

        void offlineDownloadVideo(int position, String videoUrl, File videoFile, ProgressBar progress,ProductViewHolder holder);

        void offlineDownloadPdf(int position, String pdfUrl, File pdfFile, ProgressBar progress,ProductViewHolder holder);

        void productInformation(ProductFeed prdFeed, ProductViewHolder holder);
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        // A null listener is allowed, since every call site checks it before use.
        this.onProductClickListener = onProductClickListener;
    }


    void showError(String err) {
        Toast.makeText(context, err, Toast.LENGTH_LONG).show();
    }



    /**
     * Downloads fileUrl to devicePath on a background thread while the shared dialog shows byte
     * progress, then opens the result in PDFViewerInstaSync.
     */
    class DownloadVideosAsync extends AsyncTask<String, Void, Void> {
        String fileUrl = "", devicePath = "";

        public DownloadVideosAsync(String fileUrl, String devicePath) {
            this.fileUrl = fileUrl;
            this.devicePath = devicePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown only if not already showing, because the same dialog instance is shared with
            // the pdf open path.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            downloadFile(fileUrl);

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            context.startActivity(new Intent(context, PDFViewerInstaSync.class).putExtra("FILE_PATH", (devicePath)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        /**
         * Sends a POST with output enabled, then streams the response into devicePath in 1024-byte
         * chunks. After each chunk it posts a progress update to the UI thread. Any failure is
         * reported as a toast and the method returns normally.
         */
        void downloadFile(String urlToDownload) {
            try {

                exists(urlToDownload);
                URL url = new URL(urlToDownload);

                // setFollowRedirects is static, so turning it off here affects every
                // HttpURLConnection created afterwards in the process.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.connect();

                File file = new File(devicePath);
                FileOutputStream fileOutput = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                // getContentLength returns -1 when the server sends no length, so the percentage
                // below only holds for responses with a known size.
                totalSize = urlConnection.getContentLength();
                byte[] buffer = new byte[1024];
                int bufferLength;

                // read returns -1 at end of stream, which ends the loop.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;

                    ((CategoryActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: 512000 of 2048000 bytes gives per 25.0, and integer
                            // division by 1000 shows 512 KB / 2048 KB (25%).
                            float per = ((float) downloadedSize / totalSize) * 100;
                            progressDialog.setMessage("Downloaded Video  " + (downloadedSize / 1000) + " KB / " + (totalSize / 1000) + " KB (" + (int) per + "%)");
                        }
                    });
                }
                fileOutput.close();
                ((CategoryActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } catch (MalformedURLException e) {
                showErrorToUser("Error : MalformedURLException " + e);
                e.printStackTrace();
            } catch (IOException e) {
                showErrorToUser("Error : IOException " + e);
                e.printStackTrace();
            } catch (final Exception e) {
                showErrorToUser("Error : Please check your internet connection " + e);
            }

        }

        /**
         * Sends a HEAD request and returns true only for a 200 response. Because redirects are
         * off, a 3xx answer counts as absent, and any exception also yields false.
         */
        public boolean exists(String URLName) {
            boolean found = false;
            try {
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
                con.setRequestMethod("HEAD");
                if ((con.getResponseCode() == HttpURLConnection.HTTP_OK))
                    found = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return found;
        }

        /**
         * Posts the toast to the UI thread because it is called from doInBackground. It has the
         * same CategoryActivity requirement as the progress updates.
         */
        void showErrorToUser(final String err) {
            ((CategoryActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                }
            });
        }

    }
    /**
     * Swaps the cover for the video surface and plays the local file. Playback starts only once
     * the player reports it is prepared, and on completion the cover returns with the offline
     * icon.
     */
    private void playVideoOfline(final ProductViewHolder holder, File videoFile) {
        holder.rotate_loading.setVisibility(View.GONE);
        holder.rotate_loading.stop();
        holder.layout_video_cover.setVisibility(View.GONE);
        holder.videoSurfaceContainer.setVisibility(View.VISIBLE);
        holder.videoSurface.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
        holder.videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        holder.videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                holder.layout_video_cover.setVisibility(View.VISIBLE);
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.txt_file_size.setVisibility(View.VISIBLE);
                holder.img_offline_icon.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Like playVideoOfline but streams from a URL. The default image and spinner cover the surface
     * until the player is prepared, and on completion the cover returns with the download icon
     * instead of the offline one.
     */
    private void playVideoOnline(final ProductViewHolder holder, String videoUrl) {
        holder.layout_video_cover.setVisibility(View.GONE);
        holder.videoSurfaceContainer.setVisibility(View.VISIBLE);
        holder.imag_default_video.setVisibility(View.VISIBLE);
        holder.video_rotate_loading.setVisibility(View.VISIBLE);
        holder.video_rotate_loading.start();
        holder.videoSurface.setVideoURI(Uri.parse(videoUrl));
        holder.videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("start", "start");
                holder.imag_default_video.setVisibility(View.GONE);
                holder.video_rotate_loading.setVisibility(View.GONE);
                holder.video_rotate_loading.stop();
                mp.start();
            }

        });

        holder.videoSurface.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("complate", "complate");
                holder.layout_video_cover.setVisibility(View.VISIBLE);
                holder.videoSurfaceContainer.setVisibility(View.GONE);
                holder.img_video_icon.setVisibility(View.VISIBLE);
                holder.txt_file_size.setVisibility(View.VISIBLE);
                holder.img_down_icon.setVisibility(View.VISIBLE);
            }
        });
    }
}
