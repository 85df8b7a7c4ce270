/*
 * Runs from a plain main method, which passes the single test method to JUnitCore and turns its
 * result into the exit code. It prints the header, each slide-menu row with its sub-category rows,
 * and each visible product row. The wait loop alternates real sleeps, which let background threads
 * work, with advancing the main looper's clock, which delivers the results those threads posted.
 */
package com.syverix.sslcqpapers;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syverix.sslcqpapers.ui.CategoryActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: Robolectric stands in for Android. It launches CategoryActivity,
 * keeps the main looper running until the first sync shows the list (or 60 s pass), prints what
 * the screen shows and stops. The screen is tall enough to lay out a whole page of products. Not a test; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppStart {

    public static void main(String[] args) {
        // Exits with 1 when start throws, for example a NullPointerException from a row that lacks
        // one of the view ids being read, and with 0 otherwise.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the layout exists before
        // any views are looked up.
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity activity = controller.get();
        RecyclerView products = (RecyclerView) activity.findViewById(R.id.recycle_product);
        long end = System.currentTimeMillis() + 60000;
        // The loop ends at the first laid-out product row or after 60 s. A timeout is not treated
        // as an error; the output then simply lists no products.
        while (System.currentTimeMillis() < end && products.getChildCount() == 0) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Header: " + ((TextView) activity.findViewById(R.id.txt_header_title)).getText());
        // The click is followed by a 100 ms idle before the menu rows are read, so any rows the
        // click brings in have been laid out.
        activity.findViewById(R.id.img_slide).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.recycle_menu);
        System.out.println("Menu:");
        // Only rows that are currently attached children are printed, so a list longer than the
        // screen prints just its visible part.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            System.out.println("  " + text(row, R.id.txt_subcat_nam) + "  " + text(row, R.id.txt_cat_prd_count));
            printSubCategories(row);
        }
        System.out.println("Products:");
        for (int i = 0; i < products.getChildCount(); i++) {
            View row = products.getChildAt(i);
            System.out.println("  " + text(row, R.id.txt_prd_name) + " | " + text(row, R.id.txt_date) + " | " + text(row, R.id.txt_file_size));
        }
        // Runs the closing lifecycle, so onPause, onStop and onDestroy all happen before the
        // process exits.
        controller.pause().stop().destroy();
    }

    private static void printSubCategories(View row) {
        // Each menu row must contain layout_subview; its direct children are the sub-category
        // rows.
        android.view.ViewGroup subs = (android.view.ViewGroup) row.findViewById(R.id.layout_subview);
        for (int s = 0; s < subs.getChildCount(); s++) {
            System.out.println("      " + text(subs.getChildAt(s), R.id.txt_subCat_name) + "  " + text(subs.getChildAt(s), R.id.txt_subCat_count));
        }
    }

    private static CharSequence text(View row, int id) {
        // If the row has no view with this id, findViewById returns null and this line throws a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText();
    }
}
