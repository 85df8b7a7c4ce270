/*
 * Shows a list of downloadable video, PDF and PPTX files from two local Couchbase Lite databases
 * that pull-replicate continuously from the server, with a sliding category menu, a sort/filter
 * spinner, a search box and per-row downloads. Start-up runs onCreate, then startCBLite, then
 * startSync. Once the category pull goes quiet with all its changes done, it starts the menu's
 * live query and the product pull, and once that pull goes quiet initializeQuery fills the list
 * and dismisses the progress dialog. Later list changes go through getLiveQueryView, whose map
 * reads the shared fields fileType, AllFileType, subCategoryId and the search text, so each caller
 * sets those first. Each rebuild runs a one-off query, turns the rows into a fresh ProductArray,
 * marks files already on storage, and after 500 ms swaps in a new ProductAdapter.
 */
package com.syverix.sslcqpapers.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.View;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.util.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.adapter.ProductAdapter;
import com.syverix.sslcqpapers.adapter.SubMenuAdapter;
import com.syverix.sslcqpapers.database.DatabaseHandler;
import com.syverix.sslcqpapers.utils.Appirater;
import com.syverix.sslcqpapers.utils.CategoryFeed;
import com.syverix.sslcqpapers.utils.ProductFeed;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for both the product adapter and the menu adapter. Row taps, paging,
 * downloads and menu picks therefore all call back into this activity and work on its shared list
 * state.
 */
public class CategoryActivity extends AppCompatActivity implements ProductAdapter.OnProductClickListener, SubMenuAdapter.OnSubCategoryClickListener {

    public static String TAG = "Category";
    /**
     * Each name is both a local database name and the remote path appended to Utils.callUrl, so
     * the local and remote names stay paired.
     */
    public static final String CATEGORY = "karsslccategory";
    public static final String PRODUCT = "karsslcproduct";
    public static final String SYNC_URL = Utils.callUrl+CATEGORY;
    public static final String PRODUCT_URL = Utils.callUrl+PRODUCT;

    private Toolbar mToolbar;
    TextView Headertitle;
    Typeface Roboto_Regular, Roboto_Bold;
    ImageView img_back_arrow, img_slide, img_close_icon, img_toolBar_search;
    SlidingMenu slideMenu;
    private RecyclerView.LayoutManager categoryLayoutManager, SubMenuLayoutManager, ProductLayoutManager;
    ProductAdapter productAdp;
    RecyclerView menuRes;
    /**
     * Static, so it is shared by every instance of this activity; onDestroy closes whichever
     * manager was created last.
     */
    protected static Manager manager;
    private Database database, ProductDatabase;
    private LiveQuery liveQuery, productliveQuery;
    @Bind(R.id.recycle_product)
    RecyclerView recycle_product;
    @Bind(R.id.spn_default)
    Spinner spn_default;
    String categoryType[];
    /**
     * File-type filter read by getLiveQueryView: 0 means no filter, 1 video, 2 PDF and 3 PPTX,
     * matching the documents' filetype values and the folder chosen when rows are built.
     */
    int AllFileType;
    /**
     * viewItemsByDate indexes the category database and viewItemsByDateProduct the product
     * database, both under the view name "_id". viewItemsByType holds the last view returned by
     * getLiveQueryView.
     */
    View viewItemsByType, viewItemsByDate, viewItemsByDateProduct;
    private LiveQuery subCatProductLiveQuery;
    /**
     * subCategoryId is the subcategory picked in the menu, or null for all, and getLiveQueryView
     * filters on it. tmpid ends up holding the id of the last row built by the live product query.
     */
    String tmpid, subCategoryId;
    /**
     * Menu entries, rebuilt by the category live query each time its result changes.
     */
    ArrayList<CategoryFeed> CategoryArray;
    /**
     * The current product list. Each rebuild assigns a new list, and the delayed runnables read
     * this field when they run, so a rebuild started within 500 ms of another shows the newer
     * list.
     */
    ArrayList<ProductFeed> ProductArray;
    ProgressDialog progressDialog;
    @Bind(R.id.lay_no_record_found)
    RelativeLayout lay_no_record_found;
    RelativeLayout menu_layout, search_layout;
    /**
     * Its text is the search filter that getLiveQueryView reads; emptying it is what removes the
     * search.
     */
    EditText edtSearch;
    /**
     * Continuous pulls for categories and products; they are kept as fields because their
     * listeners read status and counts from them.
     */
    Replication pullReplication, pullReplicationProduct;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    AsyncHttpClient productClient;
    /**
     * Handles for the latest pdf/pptx and video downloads. Each download also stores its handle on
     * its ProductFeed, so its completion callback can tell whether the field still refers to it.
     */
    Future<FileOutputStream> downloading, downloadingVideo;
    int fileSize;
    /**
     * Root of public DCIM storage; each file lives under m_path plus a Questionpapers subfolder
     * chosen by its filetype.
     */
    String m_path;
    DatabaseHandler db;
    /**
     * Serves as both the product view's name and the property the default map branch sorts by:
     * "_id", "name", "releasedate" or "filetype".
     */
    String fileType = "_id";
    int limit = Utils.limit;
    /**
     * Set by a touch on the spinner, so only picks made by the user run a query; programmatic
     * selections leave it false.
     */
    boolean  isSelected = false;
    /**
     * Holds "offline" while the Offline list is shown, otherwise null; the pull-to-refresh handler
     * uses it to choose which list to reload.
     */
    String offlineFileType;
    boolean doubleBackToExitPressedOnce = false;
    private DisplayImageOptions mDisplayImageOptions = null;
    /**
     * loadCategory keeps the category pull listener from starting the menu query and the product
     * pull more than once.
     */
    boolean loadCategory = true, loadProduct = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        Appirater.appLaunched(this);
        // Only the pptx folder is created here; the downloads make the video and pdf folders before
        // writing. The mkdirs result is not checked.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Questionpapers/pptx");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Ads are added only when the purchase flag is absent or false; a purchased install hides
        // the ad container instead.
        if (!SharedPrefsManager.getSharedPrefs(this).getBoolean(Utils.PURCHASE_FLAG, false)) {
            setupAdmobBanner();
        } else {
            findViewById(R.id.adsLayout).setVisibility(android.view.View.GONE);
        }
        db = new DatabaseHandler(this);
        m_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Permits disk and network work on the main thread, which is where the list queries and
        // file checks below run.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        productClient = new AsyncHttpClient();
        setTitle("");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));
        Roboto_Bold = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Bold));
        setSupportActionBar(mToolbar);
        // The header, menu and search views are children of the toolbar, so they are looked up on
        // it rather than on the activity.
        Headertitle = (TextView) mToolbar.findViewById(R.id.txt_header_title);
        Headertitle.setTypeface(Roboto_Bold);
        img_slide = (ImageView) mToolbar.findViewById(R.id.img_slide);
        img_back_arrow = (ImageView) mToolbar.findViewById(R.id.img_back_arrow);
        img_toolBar_search = (ImageView) mToolbar.findViewById(R.id.img_toolBar_search);
        img_close_icon = (ImageView) mToolbar.findViewById(R.id.img_close_icon);
        menu_layout = (RelativeLayout) mToolbar.findViewById(R.id.menu_layout);
        search_layout = (RelativeLayout) mToolbar.findViewById(R.id.search_layout);

        edtSearch = (EditText) mToolbar.findViewById(R.id.edtSearch);
        // Handles the keyboard's search action: when text is present it hides the keyboard and
        // reloads the list for that text.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text leaves the list unchanged, but the search action still counts as
                    // handled.
                    if (edtSearch.getText().length() > 0) {
                        android.view.View focusView = getCurrentFocus();
                        if (focusView != null) {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                        // searchProduct reads the filter text back from edtSearch through
                        // getLiveQueryView, so the string passed here is only logged.
                        searchProduct(edtSearch.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });


        categoryLayoutManager = new LinearLayoutManager(this);
        recycle_product.setLayoutManager(categoryLayoutManager);

        // The left sliding menu lies over the content. R.dimen.hw_70 is how much content stays
        // visible while the menu is open, and full-screen touch lets a swipe anywhere open it.
        slideMenu = new SlidingMenu(this);
        slideMenu.setMode(SlidingMenu.LEFT);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slideMenu.setBehindOffsetRes(R.dimen.hw_70);
        slideMenu.setFadeDegree(0.20f);
        slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slideMenu.setMenu(R.layout.menu_left);
        // menuRes is filled later, by the category live query in startLiveQuery.
        menuRes = (RecyclerView) slideMenu.getMenu().findViewById(R.id.recycle_menu);

        // The toolbar swaps between the title row and the search row.
        img_toolBar_search.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                menu_layout.setVisibility(android.view.View.GONE);
                search_layout.setVisibility(android.view.View.VISIBLE);
            }
        });

        img_slide.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                slideMenu.toggle();
            }
        });

        // Returns to the title row and hides the keyboard but keeps the typed text, so any search
        // stays in getLiveQueryView's filter.
        img_back_arrow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                menu_layout.setVisibility(android.view.View.VISIBLE);
                search_layout.setVisibility(android.view.View.GONE);
                android.view.View focusView = getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        });

        // These labels are matched by exact text in the selection handler, ProductFileTypeWise,
        // ProductTypeWise and getSubcategoryWiseProduct, so renaming one here means changing it
        // there too.
        categoryType = new String[]{"By Default", "By Title", "By Type", "By Date", "Offline", "MP4", "PDF", "PPTX"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.category_type_spinner_item, categoryType);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Returns false so the touch still reaches the spinner and opens its dropdown; it only
        // flags that the next selection comes from the user.
        spn_default.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                isSelected = true;
                return false;
            }
        });
        spn_default.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTypeface(Roboto_Regular);
                // Example: picking "PDF" resets the sort to "_id", leaves offline mode and calls
                // ProductFileTypeWise, which sets AllFileType to 2. Picking "By Title" clears the
                // file filter and offline mode and calls ProductTypeWise.
                if (isSelected) {
                    Object item = parent.getItemAtPosition(position);
                    if (item.equals("Offline")) {
                        AllFileType = 0;
                        fileType = "_id";
                        ProductOffline(item.toString());
                    } else if (item.equals("MP4") || item.equals("PDF") || item.equals("PPTX")) {
                        offlineFileType = null;
                        fileType = "_id";
                        ProductFileTypeWise(item.toString());
                    } else {
                        offlineFileType = null;
                        AllFileType = 0;
                        ProductTypeWise(item.toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The listener is attached before the adapter, so any initial selection made when the
        // adapter is set reaches it while isSelected is still false, and only the typeface is
        // applied.
        spn_default.setAdapter(dataAdapter);

        // The text is cleared first because clearSearchProduct reloads through getLiveQueryView,
        // which reads edtSearch.
        img_close_icon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                edtSearch.setText("");
                clearSearchProduct();
            }
        });
        // Failures while opening the databases or starting sync are only logged here.
        try {
            startCBLite();


        } catch (Exception e) {
            Log.e(TAG, "Error initializing CBLite", e);
        }

        // Pull-to-refresh reloads the first page with the current sort, file filter, subcategory
        // and search; in offline mode it rebuilds the offline list instead.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycle_product.setEnabled(true);
                if (offlineFileType != null) {
                    if (offlineFileType.equals("offline")) {
                        ProductOffline("offline");
                    }
                } else {

                    View viewItemsByDateProduct = getLiveQueryView();
                    try {
                        // run() executes the query once and synchronously. No listener is added,
                        // so this result does not follow later database changes.
                        productliveQuery = viewItemsByDateProduct.createQuery().toLiveQuery();
                        // Utils.limit caps the first page; further rows come through
                        // onPostLoadMoreData.
                        productliveQuery.setLimit(Utils.limit);
                        productliveQuery.setDescending(false);
                        ProductArray = new ArrayList<>();
                        QueryEnumerator result = productliveQuery.run();
                        for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                            QueryRow row = it.next();
                            SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                            ProductFeed pf = new ProductFeed();
                            pf.setName(currentRevision.getProperty("name").toString());
                            pf.setId(currentRevision.getProperty("_id").toString());
                            pf.setImage(currentRevision.getProperty("image").toString());
                            android.util.Log.d("thumbNailImage", "thumbNailImage 123 ==" + currentRevision.getProperty("thumbNailImage").toString());
                            pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                            pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                            pf.setSize(currentRevision.getProperty("size").toString());
                            pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                            pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                            // filetype is read as an Integer. Values 1, 2 and 3 pick the video,
                            // pdf and pptx folders, and any other value leaves the folder empty.
                            // Example: filetype 2 with image "q1.pdf" checks m_path +
                            // "/Questionpapers/pdf/" + "q1.pdf".
                            Integer ftype = (Integer) currentRevision.getProperty("filetype");
                            pf.setFiletype(ftype);
                            String FileFolderName = "";
                            if (ftype == 1) {
                                FileFolderName = "/Questionpapers/video/";
                            } else if (ftype == 2) {
                                FileFolderName = "/Questionpapers/pdf/";
                            } else if (ftype == 3) {
                                FileFolderName = "/Questionpapers/pptx/";
                            }
                            File AllFile = new File(m_path + FileFolderName, pf.getImage());
                            // A file already on disk marks the row as downloaded, so the adapter
                            // can show it as complete without a new download.
                            if (AllFile.exists()) {
                                pf.setIsDownloadFile(false);
                                pf.setIsDownloadComplate(true);
                            }
                            ProductArray.add(pf);
                        }
                        // Handler() here binds to the main thread's looper. The adapter swap runs
                        // 500 ms later and reads ProductArray at that time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty page shows the no-record layout in place of the list.
                                if (ProductArray.size() > 0) {
                                    recycle_product.setVisibility(android.view.View.VISIBLE);
                                    lay_no_record_found.setVisibility(android.view.View.GONE);
                                    productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                                    productAdp.setOnProductClickListener(CategoryActivity.this);
                                    recycle_product.setAdapter(productAdp);
                                    productAdp.updateItems();
                                } else {
                                    lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                                    recycle_product.setVisibility(android.view.View.GONE);
                                }
                                // Ends the refresh: the list is disabled again and the refresh
                                // indicator stops.
                                recycle_product.setEnabled(false);
                                swipe_refresh_layout.setRefreshing(false);
                            }
                        }, 500);

                    } catch (CouchbaseLiteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Start Couchbase Lite
     */
    protected void startCBLite() throws Exception {
        // Both databases are opened with create set, so a first launch makes empty local copies
        // for the pulls to fill.
        manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);

        DatabaseOptions productOptions = new DatabaseOptions();
        productOptions.setCreate(true);
        ProductDatabase = manager.openDatabase(PRODUCT, productOptions);
        // The map emits each document's _id as the key, with no value. Passing the current time as
        // the version makes Couchbase Lite rebuild the index whenever the map is set again.
        viewItemsByDateProduct = ProductDatabase.getView("_id");
        viewItemsByDateProduct.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object createdAt = document.get("_id");
                if (createdAt != null) {
                    emitter.emit(createdAt.toString(), null);
                }
            }
        }, getTimeDate());

        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        // The category view is keyed the same way; startLiveQuery runs it once the category pull
        // has caught up.
        database = manager.openDatabase(CATEGORY, options);
        viewItemsByDate = database.getView("_id");
        viewItemsByDate.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object createdAt = document.get("_id");
                if (createdAt != null) {
                    emitter.emit(createdAt.toString(), null);
                }
            }
        }, getTimeDate());
        // Shown before sync starts. It is dismissed by the product pull listener or by
        // initializeQuery when the first non-empty product list is shown.
        progressDialog = ProgressDialog.show(this, "Please wait ...", "Syncing", false);
        startSync();

    }

    /**
     * Start a continuous pull replication of the categories from Sync Gateway
     */
    private void startSync() {
        URL syncUrl;
        try {
            // The URL is a constant, so a malformed one is rethrown unchecked and ends up in
            // onCreate's catch.
            syncUrl = new URL(SYNC_URL);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        pullReplication = database.createPullReplication(syncUrl);
        // Continuous mode keeps the pull open after it catches up, so the listener below fires
        // repeatedly for as long as the replication lives.
        pullReplication.setContinuous(true);
        pullReplication.start();
        pullReplication.addChangeListener(new Replication.ChangeListener() {
            @Override
            public void changed(Replication.ChangeEvent event) {
                // Any status other than active, such as idle after catching up, counts as a finish
                // point, and the counts tell whether every change seen so far was pulled. Example:
                // 12 of 12 completed runs the setup, while 10 of 12 waits for a later event; 0 of
                // 0 on an empty server also passes.
                boolean active = (pullReplication.getStatus() == Replication.ReplicationStatus.REPLICATION_ACTIVE);

                if (!active) {
                    android.util.Log.d("pullReplication", "pullReplication finish= " + pullReplication.getCompletedChangesCount() + "===" + pullReplication.getChangesCount());
                    if (pullReplication.getCompletedChangesCount() == pullReplication.getChangesCount()) {
                        // loadCategory lets the menu query and the product pull start only on the
                        // first such finish; later finish points just set the flag to false again.
                        if(loadCategory) {
                            android.util.Log.d("pullReplication", "pullReplication finish loadCategory= " + pullReplication.getStatus() + "===" + Replication.ReplicationStatus.REPLICATION_ACTIVE);
                            try {
                                // startLiveQuery posts its view work to the UI thread itself,
                                // while this listener does not switch threads.
                                startLiveQuery(viewItemsByDate);
                                startSyncProduct();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        loadCategory = false;
                    }
                } else {
                    android.util.Log.d("pullReplication", "pullReplication = " + pullReplication.getCompletedChangesCount() + "===" + pullReplication.getChangesCount());
                }
            }
        });
    }

    /**
     * Builds the sliding menu from the category view and keeps it current: the live query's
     * listener rebuilds the whole menu list on each result change. Only the first call does
     * anything, because liveQuery is created just once.
     */
    private void startLiveQuery(View view) throws Exception {
        if (liveQuery == null) {

            liveQuery = view.createQuery()
                    .toLiveQuery();
            liveQuery.addChangeListener(new LiveQuery.ChangeListener() {
                @Override
                public void changed(final LiveQuery.ChangeEvent event) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Fixed entries frame the menu list: "Home" comes first, then one
                            // entry per category document, then "Share" and "Contact Us". Example:
                            // two categories give five entries.
                            CategoryArray = new ArrayList<>();
                            CategoryFeed AllcatFeed = new CategoryFeed();
                            AllcatFeed.setName("Home");
                            AllcatFeed.setProductCount(0);
                            CategoryArray.add(AllcatFeed);
                            int allProductCount = 0;
                            for (int i = 0; i < event.getRows().getCount(); ++i) {
                                CategoryFeed catFeed = new CategoryFeed();
                                SavedRevision currentRevision = event.getRows().getRow(i).getDocument().getCurrentRevision();
                                catFeed.setId(currentRevision.getProperty("_id").toString());
                                String catName = currentRevision.getProperty("name").toString();
                                catFeed.setName(catName);
                                // Category counts are summed into Utils.allProductCount, while
                                // each menu entry's own count is set to 0. Example: productcount
                                // values 4 and 6 give an all-products count of 10.
                                Integer prd = (Integer) currentRevision.getProperty("productcount");
                                catFeed.setProductCount(0);
                                allProductCount = allProductCount + prd;
                                // The subcategory property is passed through as a list of maps, as
                                // stored in the document.
                                ArrayList<LinkedHashMap> subCat = (ArrayList<LinkedHashMap>) currentRevision.getProperty("subcategory");
                                catFeed.setSubcategory(subCat);
                                catFeed.setISOpen(false);
                                CategoryArray.add(catFeed);
                            }
                            CategoryFeed catFeedShare = new CategoryFeed();
                            catFeedShare.setName("Share");
                            CategoryFeed catFeedContactUs = new CategoryFeed();
                            catFeedContactUs.setName("Contact Us");
                            CategoryArray.add(catFeedShare);
                            CategoryArray.add(catFeedContactUs);

                            Utils.allProductCount = allProductCount;
                            // A fresh layout manager and adapter are made on every change, and
                            // each entry starts with its open state false, so the menu comes back
                            // fully collapsed.
                            SubMenuLayoutManager = new LinearLayoutManager(CategoryActivity.this);
                            menuRes.setLayoutManager(SubMenuLayoutManager);
                            if (CategoryArray != null && !CategoryArray.equals("")) {
                                SubMenuAdapter subCatAdpMenu = new SubMenuAdapter(CategoryActivity.this, CategoryArray);
                                subCatAdpMenu.setOnSubCategoryItemClickListener(CategoryActivity.this);
                                menuRes.setAdapter(subCatAdpMenu);
                                subCatAdpMenu.updateItems();
                            }

                        }
                    });

                }
            });
            liveQuery.start();

        }
    }

    /**
     * Creates and starts the product live query on the given view, but only while productliveQuery
     * is null. The refresh, paging, sort, filter and search methods also assign that field.
     */
    private void initializeQuery(View view) {
        // Lazily create the LiveQuery object
        if (productliveQuery == null) {
            productliveQuery = view.createQuery().toLiveQuery();
            // No limit is set, so each change event lists every row of the view, unlike the paged
            // reloads.
            productliveQuery.setDescending(false);
            productliveQuery.addChangeListener(new LiveQuery.ChangeListener() {
                @Override
                public void changed(final LiveQuery.ChangeEvent event) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each result change replaces ProductArray and the adapter, so rows
                            // appended by paging are replaced by this full list.
                            ProductArray = new ArrayList<>();
                            android.util.Log.d("ProductArray = ", "ProductArray = " + event.getRows().getCount());
                            for (int i = 0; i < event.getRows().getCount(); ++i) {
                                SavedRevision currentRevision = event.getRows().getRow(i).getDocument().getCurrentRevision();
                                ProductFeed pf = new ProductFeed();
                                android.util.Log.d("thumbNailImage", "thumbNailImage = " + currentRevision.getProperty("_id").toString());
                                pf.setName(currentRevision.getProperty("name").toString());
                                pf.setId(currentRevision.getProperty("_id").toString());
                                pf.setImage(currentRevision.getProperty("image").toString());
                                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                                pf.setSize(currentRevision.getProperty("size").toString());
                                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                                pf.setVideoCover(currentRevision.getProperty("videocover").toString());

                                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                                pf.setFiletype(filetype);
                                // tmpid is overwritten on each row, so it ends with the last row's
                                // id.
                                tmpid = currentRevision.getProperty("_id").toString();
                                String FileFolderName = "";
                                if (filetype == 1) {
                                    FileFolderName = "/Questionpapers/video/";
                                } else if (filetype == 2) {
                                    FileFolderName = "/Questionpapers/pdf/";
                                } else if (filetype == 3) {
                                    FileFolderName = "/Questionpapers/pptx/";
                                }
                                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                                if (AllFile.exists()) {
                                    pf.setIsDownloadComplate(true);
                                }

                                ProductArray.add(pf);
                            }
                            // The dialog is dismissed only when rows exist; an empty result shows
                            // the no-record layout and leaves the dismissal to the product pull
                            // listener.
                            if (ProductArray != null && !ProductArray.equals("")) {
                                if (ProductArray.size() > 0) {
                                    android.util.Log.d("ProductArray", "ProductArray = " + ProductArray.size());

                                    // A new layout manager is installed each time, replacing the
                                    // one set in onCreate.
                                    ProductLayoutManager = new LinearLayoutManager(CategoryActivity.this);
                                    recycle_product.setLayoutManager(ProductLayoutManager);
                                    lay_no_record_found.setVisibility(android.view.View.GONE);
                                    recycle_product.setVisibility(android.view.View.VISIBLE);
                                    productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                                    recycle_product.setAdapter(productAdp);
                                    productAdp.setOnProductClickListener(CategoryActivity.this);
                                    productAdp.updateItems();
                                    progressDialog.dismiss();
                                } else if (ProductArray.size() == 0) {
                                    lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                                    recycle_product.setVisibility(android.view.View.GONE);
                                }
                            }
                        }
                    });
                }
            });
            productliveQuery.start();
        }
    }

    /**
     * Starts the continuous product pull. It is called from the category pull listener, so it
     * begins after the category pull's first finish point.
     */
    private void startSyncProduct() {
        URL ProductUrl;
        try {
            ProductUrl = new URL(PRODUCT_URL);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        pullReplicationProduct = ProductDatabase.createPullReplication(ProductUrl);
        pullReplicationProduct.setContinuous(true);

        // The listener is attached before start(), and its body runs on the UI thread because it
        // touches the list and the dialog.
        pullReplicationProduct.addChangeListener(new Replication.ChangeListener() {
            @Override
            public void changed(final Replication.ChangeEvent event) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean active = (pullReplicationProduct.getStatus() == Replication.ReplicationStatus.REPLICATION_ACTIVE);
                        if (!active) {
                            android.util.Log.d("product Sync", "product Sync finish ptoduct= " + pullReplicationProduct.getCompletedChangesCount() + "===" + pullReplicationProduct.getChangesCount() + "==" + active);
                            // Every quiet point with matching counts calls initializeQuery, which
                            // builds the live query only the first time, and then dismisses the
                            // dialog; dismissing a dialog that is no longer showing has no effect.
                            if (pullReplicationProduct.getCompletedChangesCount() == pullReplicationProduct.getChangesCount()) {
                                android.util.Log.d("pullReplication", "pullReplication finish ptoduct 123= " + pullReplicationProduct.getCompletedChangesCount() + "===" + pullReplicationProduct.getChangesCount());
                                initializeQuery(viewItemsByDateProduct);
                                progressDialog.dismiss();
                                loadProduct = false;
                            }
                        }
                    }
                });
            }
        });
        pullReplicationProduct.start();
    }

    @Override
    protected void onDestroy() {
        // Closes the shared manager and the databases it opened; the null check covers the case
        // where no manager was ever created.
        if (manager != null) {
            manager.close();
        }
        super.onDestroy();
    }

    /**
     * Safe to call from any thread, because the log and the toast run on the UI thread. The text
     * reads "message: throwable", e.g. "Unable to save the file: " followed by the exception's
     * toString.
     */
    public void showError(final String errorMessage, final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = String.format("%s: %s", errorMessage, throwable);
                Log.e(TAG, msg, throwable);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Recycler view interface.
     *
     * @param position
     */
    @Override
    public void onPostLoadMoreData(int position) {
        // Loads the next page with the current filters and appends its rows to ProductArray. Skip
        // is the adapter's item count and the limit is Utils.limit. Example: with a limit of 20
        // and 20 items shown, rows 21 to 40 are added. The view gets a new version, so its index
        // is recomputed for each page.
        viewItemsByDateProduct = getLiveQueryView();
        try {
            productliveQuery = viewItemsByDateProduct.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            // Skip is taken from the adapter, so it counts on the adapter holding exactly the rows
            // loaded so far.
            productliveQuery.setSkip(productAdp.getItemCount());
            QueryEnumerator result = productliveQuery.run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            // updateItems runs after 500 ms on the existing adapter; no new adapter is made, so
            // the rows already shown stay in place.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    productAdp.updateItems();
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action on Interface.
     *
     * @param position
     */
    @Override
    public void offlineDownloadVideo(final int position, String videoUrl, File videoFile, final ProgressBar mProgressBar, final ProductAdapter.ProductViewHolder productViewHolder) {
        // position indexes the current ProductArray, so it must come from the adapter built on
        // that list.
        final ProductFeed Pf = ProductArray.get(position);
        System.out.println("URL Download >>>" + videoUrl);
        FileOutputStream fos = null;
        // The file is opened before any UI change. If the folder or the stream cannot be created,
        // an error toast is shown, the row's downloading flag is cleared, the row is redrawn, and
        // nothing is fetched.
        try {
            android.util.Log.d("videoFile", "Save file videoFile = " + videoFile);
            videoFile.getParentFile().mkdirs();
            fos = new FileOutputStream(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
            showError("Unable to save the file", e);
            Pf.setIsDownloading(false);
            productAdp.notifyItemChanged(position);
            return;
        }
        // The progress bar replaces the video icon while the download runs, and Ion also drives
        // the bar through progressBar().
        mProgressBar.setVisibility(android.view.View.VISIBLE);
        productViewHolder.img_video_icon.setVisibility(android.view.View.INVISIBLE);
        // Ion streams the response into the already opened FileOutputStream and calls the callback
        // once it finishes, passing an exception on failure.
        downloadingVideo = Ion.with(getApplicationContext()).load(videoUrl).progressBar(mProgressBar)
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
                        // Cancelling an already-finished future changes nothing; clearing the
                        // field marks that no video download is running. This field is shared, so
                        // only this download's own handle is cleared, and a later one keeps running.
                        if (downloadingVideo != null && downloadingVideo == Pf.getRuningDownload()) {
                            downloadingVideo.cancel();
                            downloadingVideo = null;
                        }
                        mProgressBar.setVisibility(android.view.View.GONE);
                        productViewHolder.img_video_icon.setVisibility(android.view.View.VISIBLE);
                        // On failure only the icons come back. On success the download is recorded
                        // by product id, filetype and file name, the records that ProductOffline
                        // matches on "product_id", and the row is marked complete.
                        if (e != null) {
                            System.out.println("File Error >>>>" + e);
                        } else {
                            db.addVideoDownloaded(Pf.getId(), Pf.getFiletype(), Pf.getImage());
                            Pf.setIsDownloadFile(false);
                            Pf.setIsDownloadComplate(true);
                            Pf.setIsDownloading(false);
                            productAdp.notifyItemChanged(position);
                        }
                    }
                });
        // The handle is stored after setCallback returns, and the completion check compares the
        // shared field with this stored handle.
        Pf.setRuningDownload(downloadingVideo);
    }

    /**
     * Action on Interface.
     *
     * @param position
     */
    @Override
    public void offlineDownloadPdf(int position, String FileUrl, final File dataFile, final ProgressBar progressBar, final ProductAdapter.ProductViewHolder productViewHolder) {
        // PDF and PPTX rows both arrive here and share getAllFileDownload.
        ProductFeed Pf = ProductArray.get(position);
        getAllFileDownload(Pf, position, FileUrl, dataFile, progressBar, productViewHolder);
    }

    /**
     * Action on Interface.
     *
     * @param pf
     */
    @Override
    public void productInformation(ProductFeed pf, ProductAdapter.ProductViewHolder productViewHolder) {
        // Stops any inline video in the row and restores its cover and play icon before opening
        // the detail screen, so playback does not continue behind it.
        productViewHolder.layout_video_cover.setVisibility(android.view.View.VISIBLE);
        productViewHolder.videoSurfaceContainer.setVisibility(android.view.View.GONE);
        productViewHolder.img_video_icon.setVisibility(android.view.View.VISIBLE);
        productViewHolder.videoSurface.setVisibility(android.view.View.GONE);
        productViewHolder.videoSurface.stopPlayback();
        // The extras carry the product's fields by key name, and PropertyInfoActivity has to read
        // the same names.
        Intent pi = new Intent(CategoryActivity.this, PropertyInfoActivity.class);
        pi.putExtra("Filetype", pf.getFiletype());
        pi.putExtra("Size", pf.getSize());
        pi.putExtra("Releasedate", pf.getReleasedate());
        pi.putExtra("Name", pf.getName());
        pi.putExtra("Thumbimage", pf.getThumbimage());
        pi.putExtra("Image", pf.getImage());
        pi.putExtra("IsDownloadComplate", pf.getIsDownloadComplate());
        startActivity(pi);
    }

    /**
     * Product File Type Wise.
     */
    public void ProductFileTypeWise(String allFileType) {
        // Maps the spinner label to AllFileType; any other label leaves the previous value.
        // getLiveQueryView then keeps only documents whose filetype equals it, combined with any
        // subcategory and search text.
        if (allFileType.equals("MP4")) {
            AllFileType = 1;
        } else if (allFileType.equals("PDF")) {
            AllFileType = 2;
        } else if (allFileType.equals("PPTX")) {
            AllFileType = 3;
        }
        viewItemsByType = getLiveQueryView();
        try {
            productliveQuery = viewItemsByType.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<>();
            QueryEnumerator result = productliveQuery.run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                android.util.Log.d("ProductTypeWise", "ProductTypeWise = " + currentRevision.getProperty("name") + "==" + currentRevision.getProperty("_id"));
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());

                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        // Reset so that later programmatic spinner selections do not run queries.
        isSelected = false;
    }

    /**
     * Reloads the first page after the search box has been emptied. The subcategory, the file-type
     * filter and the sort stay as they were.
     */
    public void clearSearchProduct() {

        viewItemsByType = getLiveQueryView();
        try {
            productliveQuery = viewItemsByType.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<>();
            QueryEnumerator result = productliveQuery.run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());

                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        isSelected = false;
    }

    /**
     * Product Type Wise.
     */
    public void ProductTypeWise(String type) {
        // Sets the view name and sort property; labels other than these four leave fileType
        // unchanged. Example: "By Date" names the view "releasedate", and with no search,
        // subcategory or file filter each document is keyed by its releasedate as a string, so
        // rows return in that string order.
        if (type.equals("By Type")) {
            fileType = "filetype";
        } else if (type.equals("By Title")) {
            fileType = "name";
        } else if (type.equals("By Date")) {
            fileType = "releasedate";
        } else if (type.equals("By Default")) {
            fileType = "_id";
        }
        // With a subcategory selected the key is [subcatid, sort property], so the sort still
        // applies inside it. With search text the key starts with the name, so rows sort by name
        // first.
        viewItemsByType = getLiveQueryView();
        try {
            productliveQuery = viewItemsByType.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<>();
            QueryEnumerator result = productliveQuery.run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                android.util.Log.d("ProductFileTypeWise", "ProductFileTypeWise = " + currentRevision.getProperty("_id"));
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
        isSelected = false;
    }

    /**
     * ProductOffline
     *
     * @param type
     */
    public void ProductOffline(String type) {

        // Switches pull-to-refresh to the offline list; the spinner's other choices and AllProduct
        // set this back to null.
        offlineFileType = "offline";

        // The download records are read once per call, and each row's _id is compared with every
        // record's "product_id".
        ArrayList<HashMap<String, String>> getLocalProperty = db.getVideoDoenloaded();
        // The view still applies the current search text and subcategory. No limit is set, so
        // every matching product is checked.
        final View viewItemsOfflineProduct = getLiveQueryView();
        try {
            final LiveQuery AllProductLiveQuery = viewItemsOfflineProduct.createQuery().toLiveQuery();
            AllProductLiveQuery.setDescending(false);
            QueryEnumerator AllCatPrdRes = AllProductLiveQuery.run();
            ProductArray = new ArrayList<>();
            for (Iterator<QueryRow> it = AllCatPrdRes; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setIsDownloadFile(false);
                pf.setFiletype(filetype);
                String FileFolderName = "";
                boolean isLocalProperty = false;
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                for (int p = 0; p < getLocalProperty.size(); p++) {
                    HashMap<String, String> hasMapPro = getLocalProperty.get(p);
                    android.util.Log.d("getLocalProperty", "getLocalProperty = " + hasMapPro.get("product_id") + "==" + currentRevision.getProperty("_id").toString());
                    if (hasMapPro.get("product_id").equals(currentRevision.getProperty("_id").toString())) {
                        isLocalProperty = true;
                    }
                }
                android.util.Log.d("isLocalProperty", "isLocalProperty = " + isLocalProperty);
                // A product is listed only if it has a download record and its file still exists.
                // Example: a record whose file was deleted from storage is skipped.
                if (isLocalProperty) {
                    if (AllFile.exists()) {
                        pf.setIsDownloadComplate(true);
                        ProductArray.add(pf);
                    }
                }
            }
            // Newest downloads first
            Collections.reverse(ProductArray);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    // Also ends a pull-to-refresh, because the refresh handler sends offline mode
                    // here.
                    swipe_refresh_layout.setRefreshing(false);
                    recycle_product.setEnabled(false);
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the first page filtered by the search box: getLiveQueryView keeps documents whose
     * lowercased name contains the lowercased text, within any subcategory or file-type filter.
     * Example: "alg" matches "Algebra Paper".
     */
    public void searchProduct(String searchText) {
        android.util.Log.d("searchText", "searchText = " + searchText);
        View viewItemsByDateProduct = getLiveQueryView();
        try {
            productliveQuery = viewItemsByDateProduct.createQuery().toLiveQuery();
            productliveQuery.setLimit(Utils.limit);
            productliveQuery.setDescending(false);
            ProductArray = new ArrayList<>();
            QueryEnumerator result = productliveQuery.run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                }
            }, 500);

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action on Interface.
     *
     * @param subCatId
     */
    @Override
    public void SubCatProduct(String subCatId, String CategoryName) {
        // Stores the chosen subcategory for getLiveQueryView, shows its name in the header, then
        // reloads; getSubcategoryWiseProduct toggles the menu shut afterwards.
        android.util.Log.d("subCatId", "subCatId = " + subCatId);
        subCategoryId = subCatId;
        Headertitle.setText(CategoryName);
        getSubcategoryWiseProduct();
    }

    /**
     * Action on Interface.
     *
     * @param clsStr
     */
    @Override
    public void AllProduct(final String clsStr) {
        // Clears the subcategory, search text, sort and file filter, so the list shows every
        // product.
        subCategoryId = null;
        edtSearch.setText("");
        Headertitle.setText("All");
        // Without a touch, isSelected is false, so this reset does not trigger the spinner
        // handler; the sort key and filters go back to "By Default" here, as the spinner shows.
        spn_default.setSelection(0);
        fileType = "_id";
        AllFileType = 0;
        offlineFileType = null;
        // Uses the "_id" view with a plain map instead of getLiveQueryView, so none of the filters
        // apply here. The new version rebuilds the index, and the next getLiveQueryView call with
        // fileType "_id" replaces this map again.
        final View viewItemsByAllProduct = ProductDatabase.getView("_id");
        viewItemsByAllProduct.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object createdAt = document.get("_id");
                if (createdAt != null) {
                    emitter.emit(createdAt.toString(), null);
                }
            }
        }, getTimeDate());

        try {
            final LiveQuery AllProductLiveQuery = viewItemsByAllProduct.createQuery().toLiveQuery();
            AllProductLiveQuery.setDescending(false);
            AllProductLiveQuery.setLimit(Utils.limit);
            QueryEnumerator AllCatPrdRes = AllProductLiveQuery.run();
            ProductArray = new ArrayList<>();
            for (Iterator<QueryRow> it = AllCatPrdRes; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                if (AllFile.exists()) {
                    pf.setIsDownloadComplate(true);
                }
                ProductArray.add(pf);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    // The menu is toggled only when the caller passes "AllProduct"; other callers
                    // leave it as it is.
                    if (clsStr.equals("AllProduct")) {
                        slideMenu.toggle();
                    }
                }
            }, 500);
        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub category wise All Product getdata.
     */
    public void getSubcategoryWiseProduct() {
        View viewItemsBySubProduct = getLiveQueryView();
        try {
            final LiveQuery subPrdProductLiveQuery = viewItemsBySubProduct.createQuery().toLiveQuery();
            subPrdProductLiveQuery.setDescending(false);
            // In Offline mode the page limit is skipped and only downloaded products whose files
            // exist are kept, as in ProductOffline. Otherwise the first page is listed, with files
            // already on disk marked.
            String spinnerValue = spn_default.getSelectedItem().toString();
            if (!spinnerValue.equals("Offline")) {
                subPrdProductLiveQuery.setLimit(Utils.limit);
            }
            QueryEnumerator subCatPrdRes = subPrdProductLiveQuery.run();
            ProductArray = new ArrayList<>();
            for (Iterator<QueryRow> it = subCatPrdRes; it.hasNext(); ) {
                QueryRow row = it.next();
                SavedRevision currentRevision = row.getDocument().getCurrentRevision();
                ProductFeed pf = new ProductFeed();
                pf.setName(currentRevision.getProperty("name").toString());
                pf.setId(currentRevision.getProperty("_id").toString());
                pf.setImage(currentRevision.getProperty("image").toString());
                pf.setThumbimage(currentRevision.getProperty("thumbNailImage").toString());
                pf.setReleasedate(currentRevision.getProperty("releasedate").toString());
                pf.setSize(currentRevision.getProperty("size").toString());
                pf.setSubcategoryId(currentRevision.getProperty("subcatid").toString());
                pf.setVideoCover(currentRevision.getProperty("videocover").toString());
                Integer filetype = (Integer) currentRevision.getProperty("filetype");
                pf.setFiletype(filetype);
                String FileFolderName = "";
                if (filetype == 1) {
                    FileFolderName = "/Questionpapers/video/";
                } else if (filetype == 2) {
                    FileFolderName = "/Questionpapers/pdf/";
                } else if (filetype == 3) {
                    FileFolderName = "/Questionpapers/pptx/";
                }
                File AllFile = new File(m_path + FileFolderName, pf.getImage());
                boolean isOffline = false;
                if (spinnerValue.equals("Offline")) {
                    // Here the download records are read again for every row, unlike
                    // ProductOffline, which reads them once.
                    ArrayList<HashMap<String, String>> getLocalSubProperty = db.getVideoDoenloaded();
                    for (int p = 0; p < getLocalSubProperty.size(); p++) {
                        HashMap<String, String> hasMapPro = getLocalSubProperty.get(p);
                        android.util.Log.d("getLocalProperty", "getLocalProperty = " + hasMapPro.get("product_id") + "==" + currentRevision.getProperty("_id").toString());
                        if (hasMapPro.get("product_id").equals(currentRevision.getProperty("_id").toString())) {
                            isOffline = true;
                        }
                    }
                    if (isOffline) {
                        if (AllFile.exists()) {
                            pf.setIsDownloadFile(false);
                            pf.setIsDownloadComplate(true);
                            ProductArray.add(pf);
                        }
                    }
                } else {
                    if (AllFile.exists()) {
                        pf.setIsDownloadFile(false);
                        pf.setIsDownloadComplate(true);
                    }
                    ProductArray.add(pf);
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProductArray.size() > 0) {
                        recycle_product.setVisibility(android.view.View.VISIBLE);
                        lay_no_record_found.setVisibility(android.view.View.GONE);
                        productAdp = new ProductAdapter(CategoryActivity.this, CategoryActivity.this, ProductArray);
                        productAdp.setOnProductClickListener(CategoryActivity.this);
                        recycle_product.setAdapter(productAdp);
                        productAdp.updateItems();
                    } else {
                        lay_no_record_found.setVisibility(android.view.View.VISIBLE);
                        recycle_product.setVisibility(android.view.View.GONE);
                    }
                    // The menu is toggled after the list swap, which closes it after a subcategory
                    // pick.
                    slideMenu.toggle();
                }
            }, 500);

        } catch (CouchbaseLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current time in milliseconds as a string, so calls a millisecond or more apart
     * differ; used only as a view map version to force index rebuilds.
     */
    public String getTimeDate() {
        long millis = Calendar.getInstance().getTimeInMillis();
        android.util.Log.d("millis", "millis = " + millis);
        return millis + "";
    }

    /**
     * getLiveQueryView
     */
    public View getLiveQueryView() {
        // Returns the product view named by fileType, with a new map built from the current
        // filters; the new version makes Couchbase Lite rebuild its index on the next query. The
        // search text is copied here, while AllFileType, subCategoryId and fileType are read when
        // the map runs.
        View AllviewItemsByDateProduct = ProductDatabase.getView(fileType);
        final String searchTextVal = edtSearch.getText().toString();
        AllviewItemsByDateProduct.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {

                android.util.Log.d("Search Text", "Search Text = " + document.get("name").toString().contains(searchTextVal));

                // The branches are tried in order: search with no file filter; subcategory only;
                // file filter alone; file filter with search; file filter with subcategory; all
                // three together; otherwise plain sorting by fileType. An empty subCategoryId with
                // no other filter falls through to the last branch.
                if (searchTextVal != null && !searchTextVal.equals("") && AllFileType == 0) {
                    String lowerCaseName = document.get("name").toString().toLowerCase();
                    String lowerCaseSearchName = searchTextVal.toLowerCase();
                    // With search and a subcategory the key is [subcatid, name, sort property],
                    // and without a subcategory it is [name, sort property], so matches sort by
                    // name. Example: the text "alg" keeps "Algebra Paper" but not "Geometry".
                    if (subCategoryId != null && !searchTextVal.equals("")) {
                        if (document.get("subcatid").equals(subCategoryId) && lowerCaseName.contains(lowerCaseSearchName)) {
                            List<Object> keys = new ArrayList<Object>();
                            keys.add(document.get("subcatid"));
                            keys.add(document.get("name"));
                            keys.add(document.get(fileType));
                            emitter.emit(keys, document);
                        }
                    } else {
                        if (lowerCaseName.contains(lowerCaseSearchName)) {
                            List<Object> keys = new ArrayList<Object>();
                            keys.add(document.get("name"));
                            keys.add(document.get(fileType));
                            emitter.emit(keys, document);
                        }
                    }
                } else if (subCategoryId != null && !subCategoryId.equals("") && AllFileType == 0) {
                    // Reached only with empty search text, because a search with AllFileType 0
                    // takes the first branch.
                    android.util.Log.d("Here1", "Here1");
                    if (document.get("subcatid").equals(subCategoryId)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("subcatid"));
                        keys.add(document.get(fileType));
                        emitter.emit(keys, document);
                    }
                } else if (AllFileType != 0 && searchTextVal.equals("") && subCategoryId == null) {
                    // The filter keys hold only the filetype, or the filetype and subcatid, which
                    // are the same for every match, so the sort property does not order these
                    // rows.
                    android.util.Log.d("Here2", "Here2" + document.get("_id"));
                    if (((Integer) document.get("filetype")) == AllFileType) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("filetype"));
                        emitter.emit(keys, document);
                    }
                } else if (AllFileType != 0 && !searchTextVal.equals("") && subCategoryId == null) {
                    android.util.Log.d("Here3", "Here3");
                    String lowerCaseName = document.get("name").toString().toLowerCase();
                    String lowerCaseSearchName = searchTextVal.toLowerCase();
                    if (((Integer) document.get("filetype")) == AllFileType && lowerCaseName.contains(lowerCaseSearchName)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("filetype"));
                        emitter.emit(keys, document);
                    }
                } else if (AllFileType != 0 && subCategoryId != null && searchTextVal.equals("")) {
                    android.util.Log.d("Here4", "Here4");
                    if (((Integer) document.get("filetype")) == AllFileType && document.get("subcatid").equals(subCategoryId)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("filetype"));
                        keys.add(document.get("subcatid"));
                        emitter.emit(keys, document);
                    }
                } else if (AllFileType != 0 && subCategoryId != null && searchTextVal != null && !searchTextVal.equals("")) {
                    android.util.Log.d("Here5", "Here5");
                    String lowerCaseName = document.get("name").toString().toLowerCase();
                    String lowerCaseSearchName = searchTextVal.toLowerCase();
                    if (((Integer) document.get("filetype")) == AllFileType && document.get("subcatid").equals(subCategoryId) && lowerCaseName.contains(lowerCaseSearchName)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("filetype"));
                        keys.add(document.get("name"));
                        keys.add(document.get("subcatid"));
                        emitter.emit(keys, document);
                    }
                } else {
                    // The value here is null, while the filtered branches emit the whole document;
                    // callers read every row through getDocument either way.
                    android.util.Log.d("Here6", "Here6");
                    // Documents without the sort property are left out. The key is its string
                    // form, so numbers sort as text, e.g. "10" before "2".
                    Object createdAt = document.get(fileType);
                    if (createdAt != null) {
                        emitter.emit(createdAt.toString(), null);
                    }
                }
            }
        }, getTimeDate());
        return AllviewItemsByDateProduct;
    }

    /**
     * Downloads a PDF or PPTX file into dataFile and shares the downloading field. The flow
     * matches offlineDownloadVideo, except that a failure here also clears the row's downloading
     * flag and redraws the row.
     */
    public void getAllFileDownload(final ProductFeed Pf, final int position, String FileUrl, final File dataFile, final ProgressBar progressBar, final ProductAdapter.ProductViewHolder productViewHolder) {
        System.out.println("URL Download >>>" + FileUrl);

        FileOutputStream fos = null;
        try {
            android.util.Log.d("videoFile", "Save file videoFile = " + dataFile);
            // Creates the missing parent folder before opening the stream; any error there shows a
            // toast and resets the row.
            dataFile.getParentFile().mkdirs();
            fos = new FileOutputStream(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
            showError("Unable to save the file", e);
            Pf.setIsDownloading(false);
            productAdp.notifyItemChanged(position);
            return;
        }
        progressBar.setVisibility(android.view.View.VISIBLE);
        // Both the PDF and the PPTX icons are hidden, whichever type the row holds.
        productViewHolder.img_pdf_icon.setVisibility(android.view.View.INVISIBLE);
        productViewHolder.img_pptx_icon.setVisibility(android.view.View.INVISIBLE);
        downloading = Ion.with(getApplicationContext())
                .load(FileUrl).progressBar(progressBar)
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
                        // Only this download's own handle is cleared; a later download that
                        // replaced the shared field keeps running.
                        if (downloading != null && downloading == Pf.getRuningDownload()) {
                            downloading.cancel();
                            downloading = null;

                        }
                        // Made INVISIBLE rather than GONE. On failure the row is rebound, which
                        // restores the pdf/pptx and download icons hidden at the start.
                        progressBar.setVisibility(android.view.View.INVISIBLE);
                        if (e != null) {
                            System.out.println("File Error >>>>" + e);
                            Pf.setIsDownloading(false);
                            productAdp.notifyItemChanged(position);
                        } else {
                            // Success records the download so the Offline list can include it, and
                            // marks the row complete.
                            db.addVideoDownloaded(Pf.getId(), Pf.getFiletype(), Pf.getImage());
                            Pf.setIsDownloadFile(false);
                            Pf.setIsDownloading(false);
                            Pf.setIsDownloadComplate(true);
                            productAdp.notifyItemChanged(position);
                        }
                    }
                });
        Pf.setRuningDownload(downloading);
    }

    @Override
    protected void onStop() {
        try {
            // Deletes temp.pdf from the app's private files folder each time the activity stops;
            // any error during the delete is ignored.
            File file = new File(this.getFilesDir(), "temp.pdf");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the exit and shows a toast; a second press within 2000 ms runs
        // the normal back action. Example: presses 1.5 s apart exit, while presses 3 s apart just
        // arm it again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press once again to EXIT", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void setupAdmobBanner() {
        // The banner is built in code from the unit id in the string resources and added to the
        // adsLayout container, which onCreate hides instead when the purchase flag is set.
        AdView adsBanner = new AdView(this);
        adsBanner.setAdUnitId(getString(R.string.admob_banner_id));
        adsBanner.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsBanner.loadAd(adRequest);
        LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsLayout.addView(adsBanner);
    }
}
