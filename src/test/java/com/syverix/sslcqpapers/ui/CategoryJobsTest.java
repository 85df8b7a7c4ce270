/*
 * Robolectric tests that start a synced CategoryActivity and drive it only through its views. They
 * use the CategoryScreen helpers to tap menu rows, pick spinner entries, search, and read back the
 * product ids in list order. Each test stores the activity in the inherited field a, which every
 * helper reads, so it must be set before any helper runs. Actions that change the list are
 * followed by settle, because the list shows its result only after a delayed pass. Intents the
 * screen starts are read from the Robolectric shadow one at a time.
 */
package com.syverix.sslcqpapers.ui;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.database.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest extends CategoryScreen {

    @Test
    public void sideMenuTogglesOpensCategoriesListsSubCategoryAndHomeSharesAndMails() throws Exception {
        a = startSynced();
        View slide = a.findViewById(R.id.img_slide);
        // The same icon both opens and closes the slide menu, so two clicks return it to hidden.
        slide.performClick();
        assertEquals(View.VISIBLE, a.slideMenu.getMenu().getVisibility());
        slide.performClick();
        assertEquals(View.GONE, a.slideMenu.getMenu().getVisibility());

        tapMenu("Question Papers");
        assertTrue(isOpen("Question Papers"));
        // Picking the Science sub-category keeps the header on its parent category's name, while
        // the list drops to that sub-category's three products.
        tapSub("Question Papers", "Science");
        assertEquals("Question Papers", a.Headertitle.getText().toString());
        assertEquals(Arrays.asList("p05", "p06", "p07"), ids());
        // A second tap on an open category row shuts it again.
        tapMenu("Question Papers");
        assertFalse(isOpen("Question Papers"));

        tapMenu("Home");
        // Home restores the "All" header and the first page of ten products in id order.
        settle();
        assertEquals("All", a.Headertitle.getText().toString());
        assertEquals(Arrays.asList("p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10"), ids());

        tapMenu("Share");
        // getNextStartedActivity removes the intent it returns, so each read sees only the intent
        // started by the tap just before it.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message so that a mismatch shows the whole share text;
        // it must end with the app's own package id.
        assertTrue(text, text.startsWith("Checkout our new app.") && text.endsWith("id=" + a.getPackageName()));
        tapMenu("Contact Us");
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().getSchemeSpecificPart().startsWith("contact@company.example?subject=SSLC Question Papers"));
    }

    @Test
    public void spinnerSortsFiltersByTypeAndListsOnlyDownloadedOffline() throws Exception {
        a = startSynced();
        choose("By Date");
        // By Date gives an order unrelated to the ids, and the list still holds only ten rows.
        assertEquals(Arrays.asList("p14", "p03", "p08", "p12", "p01", "p09", "p10", "p05", "p02", "p06"), ids());
        choose("PDF");
        assertEquals(Arrays.asList("p01", "p04", "p07", "p09", "p14"), ids());

        DatabaseHandler db = new DatabaseHandler(a);
        // Two records are added but only the PPTX file is created on disk, so Offline lists p03
        // alone; a record without its file is left out.
        db.addVideoDownloaded("p03", 3, "p03.pptx");
        db.addVideoDownloaded("p01", 2, "p01.pdf");
        File pptx = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Questionpapers/pptx/p03.pptx");
        assertTrue(pptx.createNewFile());
        choose("Offline");
        assertEquals(Arrays.asList("p03"), ids());
        assertEquals(View.VISIBLE, a.recycle_product.getChildAt(0).findViewById(R.id.img_offline_icon).getVisibility());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseCloseListsAgainBackHidesBar() throws Exception {
        a = startSynced();
        // The search icon swaps the menu toolbar for the search bar.
        a.findViewById(R.id.img_toolBar_search).performClick();
        assertEquals(View.VISIBLE, a.search_layout.getVisibility());
        assertEquals(View.GONE, a.menu_layout.getVisibility());
        search("Paper");
        // The match on "Paper" ignores case, and its rows come in this order rather than by id.
        assertEquals(Arrays.asList("p07", "p14", "p04", "p01"), ids());

        // Closing the search empties the box and brings back the first ten products.
        a.findViewById(R.id.img_close_icon).performClick();
        settle();
        assertEquals("", a.edtSearch.getText().toString());
        assertEquals(Arrays.asList("p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10"), ids());

        a.findViewById(R.id.img_back_arrow).performClick();
        assertEquals(View.GONE, a.search_layout.getVisibility());
        assertEquals(View.VISIBLE, a.menu_layout.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndLastRowAppendsNextPage() throws Exception {
        a = startSynced();
        // Right after the sync the list holds all fourteen products.
        assertEquals(14, ids().size());
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, so no pull gesture is needed.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is switched on first, so the later assertFalse shows that the listener turned
        // it off.
        a.swipe_refresh_layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.swipe_refresh_layout)).onRefresh();
        settle();
        assertFalse(a.swipe_refresh_layout.isRefreshing());
        assertEquals(Arrays.asList("p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10"), ids());

        // Bringing the tenth row, the last of the first page, into view loads the next page and
        // appends p11 to p14 after the first ten.
        a.recycle_product.scrollToPosition(9);
        settle();
        assertEquals(Arrays.asList("p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10",
                "p11", "p12", "p13", "p14"), ids());
    }

    @Test
    public void backAsksThenSecondBackWithinTwoSecondsExitsAndStopRemovesTempPdf() throws Exception {
        a = startSynced();
        File temp = new File(a.getFilesDir(), "temp.pdf");
        assertTrue(temp.createNewFile());
        // The first back press only shows the toast.
        a.onBackPressed();
        assertEquals("Press once again to EXIT", ShadowToast.getTextOfLatestToast());
        // After 2100 ms, past the two-second window, the next back counts as a first press again:
        // it gives a second toast and no finish.
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A third press 1500 ms later falls inside the window and finishes the activity.
        idle(1500);
        a.onBackPressed();
        idle(100);
        assertTrue(a.isFinishing());
        // Pausing and stopping through the inherited controller removes the temp.pdf created
        // above.
        controller.pause().stop();
        assertFalse(temp.exists());
    }
}
