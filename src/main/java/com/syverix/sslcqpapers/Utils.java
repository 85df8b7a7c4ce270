package com.syverix.sslcqpapers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syverix.sslcqpapers.utils.Url;

import java.io.File;

/**
 * Shared constants and helpers. The URLs are built once, when the class loads, from Url.baseUrl.
 */
public class Utils {

    // Preferences file of the purchase state and the key of its "unlocked" flag.
    public static final String PURCHASES_PREFS = "purchases_prefs";
    public static final String PURCHASE_FLAG = "purchase_flag";

    // Sync databases sit at the server root, thumbnails under images/, the files under files/.
    public static String callUrl = Url.baseUrl;
    public static String imageUrl = Url.baseUrl + "images/";
    public static String pdfPptxVideo = Url.baseUrl + "files/";

    // Page size of the product lists.
    public static final int limit = 10;

    // Height of a product row in dp.
    public static final int cellHeight = 100;

    // Total shown on the Home row of the menu.
    public static int allProductCount = 0;

    /**
     * Uses the system display density, not a Context, rounded to the nearest pixel: 100 dp at
     * density 2.625 is 262.5, which gives 263 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Initializes the shared image loader once, caching in memory and under Syverix/CacheDir on
     * external storage. The given options, or a placeholder-and-cache set when null, become the
     * default display options. Returns the ready loader.
     */
    public static ImageLoader createImageLoader(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // Configuration runs once per loader. Later calls ignore context and options and return
        // the loader as first set up.
        if (!imageLoader.isInited()) {
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "Syverix/CacheDir");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (options == null) {
                options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholderforimageandvideo).cacheOnDisc(true).cacheInMemory(true).build();
            }
            // LIFO loads the newest request first, so rows that just scrolled in come before rows
            // already left. Bitmaps in the weak memory cache can be reclaimed under memory
            // pressure. The MD5 names turn any URL into a valid file name in cacheDir.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(0).threadPoolSize(5).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).discCache(new UnlimitedDiscCache(cacheDir)).discCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(options).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            imageLoader.init(config);
        }
        return imageLoader;
    }
}
