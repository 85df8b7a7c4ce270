/*
 * Lists the items of one sub-category from a local Couchbase Lite database that a continuous pull
 * replication keeps in step with a remote one; the sub-category id arrives in the launching intent
 * as subcatId. startCBLite defines a view that keeps only documents whose subcatid matches and
 * runs it as a live query. Each change in the results rebuilds SubCategoryArray and a fresh
 * SubCategoryAdapter on the UI thread. The adapter reports info taps back through onInfoClick,
 * which reads the same array by position and shows that item's details in a dialog. A left sliding
 * menu and a spinner sit above the list.
 */
package com.syverix.sslcqpapers.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.replicator.Replication;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.adapter.SubCategoryAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubCategoryActivity extends AppCompatActivity
        implements SubCategoryAdapter.OnSubCategoryClickListener
{

    public static final String TAG = "category";

    public static final String SYNC_URL = System.getProperty("sslc.server", "http://203.0.113.10:5984/") + "category";

    /**
     * Name of the local database that startCBLite opens, creating it if absent.
     */
    public static final String CATEGORY = "category";

    @Bind(R.id.recycle_sub_category)
    RecyclerView recycle_sub_category;
    @Bind(R.id.spn_default)
    Spinner spn_default;



    private RecyclerView.LayoutManager SubCatLayoutManager;
    private RecyclerView.LayoutManager SubMenuLayoutManager;


    SlidingMenu slideMenu;

    ImageView img_slide;



    private Toolbar mToolbar;
    TextView Headertitle;

    Typeface Roboto_Regular, Roboto_Bold;

    /**
     * Set only once startCBLite gets past openDatabase.
     */
    private Database database;
    /**
     * Read by onInfoClick by position; the live query in startCBLite fills it.
     */
    ArrayList<HashMap<String, String>> SubCategoryArray;

    String[] categoryType;


    private LiveQuery MenuliveQuery;




    /**
     * Serves twice in startCBLite: as the name of the view and as the document property the map
     * emits as the row key, so rows are keyed by document id.
     */
    String fileType = "_id";

    /**
     * Static, so all instances of this activity share it; each startCBLite call replaces it, and
     * onDestroy closes whichever manager it holds at that moment.
     */
    protected static Manager manager;

    /**
     * Null when the intent has no subcatId, in which case the map emits nothing and the list stays
     * empty.
     */
    String subCategoryId;

    /**
     * Set by the spinner's touch listener and never reset, so it tells the selection reported when
     * the adapter is first attached apart from selections that follow a touch.
     */
    boolean isSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // Must come right after setContentView so that recycle_sub_category and spn_default are
        // assigned before the code below uses them.
        ButterKnife.bind(this);
        setTitle("");

        Roboto_Regular = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Regular));
        Roboto_Bold = Typeface.createFromAsset(getAssets(), getString(R.string.Roboto_Bold));


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Headertitle = (TextView) mToolbar.findViewById(R.id.txt_header_title);


        img_slide = (ImageView) mToolbar.findViewById(R.id.img_slide);

        SubCatLayoutManager = new LinearLayoutManager(this);
        recycle_sub_category.setLayoutManager(SubCatLayoutManager);


        // The left menu opens with a swipe anywhere on the screen or through img_slide, and
        // setBehindOffsetRes leaves a width of hw_80 of the content showing while it is open.
        slideMenu = new SlidingMenu(this);
        slideMenu.setMode(SlidingMenu.LEFT);
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slideMenu.setBehindOffsetRes(R.dimen.hw_80);
        slideMenu.setFadeDegree(0.20f);
        slideMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slideMenu.setMenu(R.layout.menu_left);


        img_slide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                slideMenu.toggle();
            }
        });



        spn_default.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
             Log.d("spinner value","spinner value"+spn_default.getSelectedItem());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });



        // getExtras() returns null for an intent without extras, which makes this line throw, so
        // callers must pass subcatId.
        subCategoryId = getIntent().getExtras().getString("subcatId");
        Log.d("subCategoryId", "subCategoryId = " + subCategoryId);




        // The spinner's four labels, with By Default at position 0, which is shown first.
        categoryType = new String[]{"By Default", "By Title", "By Type", "By Date"};



        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.category_type_spinner_item, categoryType);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Marks that the selection comes from the user rather than from setup
        spn_default.setOnTouchListener(new View.OnTouchListener()
            {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        isSelected =  true;
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its dropdown.
        return false;
        }
        });



        // Registered before setAdapter, so it also receives the selection the spinner reports for
        // position 0 when it is first laid out; child 0 is the view showing the current choice.
        spn_default.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ((TextView) parent.getChildAt(0)).setTypeface(Roboto_Regular);
                // Only a selection that follows a touch on the spinner passes this check.
                if (isSelected)
                {
                    parent.getItemAtPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        // Attaching the adapter last means the listeners above are already in place when the
        // spinner reports its initial selection.
        spn_default.setAdapter(dataAdapter);


        // Any failure in startCBLite, for example a malformed SYNC_URL or a database that cannot
        // be opened, is reported by toast and log. The activity stays open with no list, and
        // SubCategoryArray stays null.
        try
        {
            startCBLite();
        } catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Error Initializing CBLIte, see logs for details", Toast.LENGTH_LONG).show();
            com.couchbase.lite.util.Log.e(TAG, "Error initializing CBLite", e);
        }

    }

    /**
     * Opens the database, defines the view's map, starts the pull, then builds and starts the live
     * query; the map has to be set before createQuery so that the query has an index to read.
     */
    protected void startCBLite() throws Exception
    {
        manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        database = manager.openDatabase(CATEGORY, options);
        // The version string passed with setMap ("1") must change whenever the map logic changes,
        // or Couchbase Lite keeps serving the index built by the old map.
        com.couchbase.lite.View viewItems = database.getView(fileType);
        // Only the items of the chosen sub-category are listed.
        viewItems.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                // Because equals is called on subCategoryId, a document without subcatid, or with
                // a non-string value, never matches.
                if (subCategoryId != null && subCategoryId.equals(document.get("subcatid"))) {
                    emitter.emit(document.get(fileType), null);
                }
            }
        }, "1");
        Replication pullReplication = database.createPullReplication(new URL(SYNC_URL));
        // Continuous mode keeps pulling remote changes for as long as the replication runs, and
        // any change that alters the view's rows reaches the live query below.
        pullReplication.setContinuous(true);
        pullReplication.start();
        MenuliveQuery = viewItems.createQuery().toLiveQuery();
        MenuliveQuery.addChangeListener(new LiveQuery.ChangeListener() {
            @Override
            public void changed(final LiveQuery.ChangeEvent event) {
                // Live query changes arrive off the main thread, so the list is rebuilt on the UI
                // thread, where the RecyclerView may be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new list is built on each change instead of being edited, and the
                        // adapter made from it is installed at the same time, so positions in the
                        // adapter always match this array for onInfoClick.
                        SubCategoryArray = new ArrayList<>();
                        for (int i = 0; i < event.getRows().getCount(); ++i) {
                            SavedRevision currentRevision = event.getRows().getRow(i).getDocument().getCurrentRevision();
                            HashMap<String, String> item = new HashMap<>();
                            // Every matching document needs name, size and releasedate, since
                            // toString is called on each of them.
                            item.put("name", currentRevision.getProperty("name").toString());
                            // The cast needs filetype stored as a whole number: 1 maps to MP4, 2
                            // to PDF, 3 to PPTX, and any other number to null, so 4 leaves type
                            // null.
                            Integer filetype = (Integer) currentRevision.getProperty("filetype");
                            item.put("type", filetype == 1 ? "MP4" : filetype == 2 ? "PDF" : filetype == 3 ? "PPTX" : null);
                            item.put("size", currentRevision.getProperty("size").toString());
                            item.put("date", currentRevision.getProperty("releasedate").toString());
                            SubCategoryArray.add(item);
                        }
                        // Each new adapter gets this activity as its info-click listener again, so
                        // taps keep reaching onInfoClick after every refresh.
                        SubCategoryAdapter subCatAdp = new SubCategoryAdapter(SubCategoryArray);
                        subCatAdp.setOnSubCategoryClickListener(SubCategoryActivity.this);
                        recycle_sub_category.setAdapter(subCatAdp);
                    }
                });
            }
        });
        // Nothing is delivered before start; the first run produces the initial list.
        MenuliveQuery.start();
    }

    @Override
    protected void onDestroy() {
        // manager is null only when startCBLite failed before creating it.
        if (manager != null) {
            manager.close();
        }
        super.onDestroy();
    }

    @Override
    public void onInfoClick(View v, final int position) {
        Log.d("here","here");
        // position indexes the array from which the current adapter was built.
        HashMap<String,String> subDialCat = SubCategoryArray.get(position);
        // Shown as a full-screen translucent dialog with no title bar; tapping layout_main_info
        // cancels it.
        final Dialog infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        infoDialog.setContentView(R.layout.category_info_layout);

        TextView txt_dialog_sub_catname = (TextView) infoDialog.findViewById(R.id.txt_dialog_sub_catname);
        txt_dialog_sub_catname.setText(subDialCat.get("name"));


        TextView txt_type_value = (TextView) infoDialog.findViewById(R.id.txt_type_value);
        // type is null for an unrecognised filetype, and the TextView then shows nothing.
        txt_type_value.setText(subDialCat.get("type"));

        TextView txt_size_value = (TextView) infoDialog.findViewById(R.id.txt_size_value);
        txt_size_value.setText(subDialCat.get("size"));

        TextView txt_relesed_value = (TextView) infoDialog.findViewById(R.id.txt_relesed_value);
        txt_relesed_value.setText(subDialCat.get("date"));

        RelativeLayout layout_main_info = (RelativeLayout) infoDialog.findViewById(R.id.layout_main_info);
        layout_main_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoDialog.cancel();
            }
        });
        infoDialog.show();
    }


}
