/*
 * Robolectric smoke test for the first screen after a sync, using startSynced() from TestSupport.
 * It opens the side menu and checks the menu labels, the product counts of the first four menu
 * entries, the first product row (name, date, size and PDF icon) and that an ad view was added.
 */
package com.syverix.sslcqpapers.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncAndListTest extends TestSupport {

    @Test
    public void syncsThenListsMenuAndFirstProducts() throws Exception {
        CategoryActivity activity = startSynced();
        // The menu is opened first and the looper advanced 100 ms so its rows are laid out before
        // they are read.
        activity.findViewById(R.id.img_slide).performClick();
        idle(100);
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.recycle_menu);
        assertEquals(Arrays.asList("Home", "Question Papers", "Model Answers", "Languages", "Share", "Contact Us"),
                texts(menu, R.id.txt_subcat_nam));
        // Only the first four entries carry counts that are checked; Share and Contact Us are left
        // out.
        assertEquals(Arrays.asList("14", "7", "5", "2"), texts(menu, R.id.txt_cat_prd_count).subList(0, 4));
        RecyclerView products = (RecyclerView) activity.findViewById(R.id.recycle_product);
        assertEquals("maths paper 2015", texts(products, R.id.txt_prd_name).get(0));
        assertEquals("2015-03-20", texts(products, R.id.txt_date).get(0));
        assertEquals("1.3 KB", texts(products, R.id.txt_file_size).get(0));
        assertEquals(View.VISIBLE, products.getChildAt(0).findViewById(R.id.img_pdf).getVisibility());
        // No paid flag is set here, so the ads layout is expected to hold at least one child.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.adsLayout)).getChildCount() > 0);
    }
}
