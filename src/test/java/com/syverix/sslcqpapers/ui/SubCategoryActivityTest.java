/*
 * Robolectric test for SubCategoryActivity started for sub-category sc11. It waits for the
 * asynchronously loaded rows, opens the info dialog of each of the first three rows, checks its
 * name, type, size and release date and closes it with a tap, then toggles the side menu with the
 * slide icon. The controller is kept in a field so the @After method can tear the activity down.
 */
package com.syverix.sslcqpapers.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

    /**
     * Set by the test and destroyed in destroy(); the test must assign it before finishing.
     */
    private ActivityController<SubCategoryActivity> controller;

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSubCategoryItemsInfoDialogAndMenuToggle() throws Exception {
        // subcatId picks which sub-category the activity loads; sc11 is expected to hold four
        // items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class).putExtra("subcatId", "sc11");
        controller = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup();
        SubCategoryActivity a = controller.get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycle_sub_category);
        // Rows arrive asynchronously; four children mean every item of sc11 is bound.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 4;
            }
        });
        assertEquals(Arrays.asList("maths paper 2015", "Algebra Revision", "geometry Notes", "MATHS Model Paper"),
                TestSupport.texts(list, R.id.txt_item_name));

        // Expected dialog contents for rows 0 to 2, in the same order as the dialog labels read
        // below; the fourth row is not checked.
        String[][] info = {{"maths paper 2015", "PDF", "1.3 KB", "2015-03-20"},
                {"Algebra Revision", "MP4", "3.3 KB", "2016-01-10"}, {"geometry Notes", "PPTX", "4.3 KB", "2014-11-05"}};
        for (int i = 0; i < info.length; i++) {
            // Clicking the row info icon shows a dialog, picked up as the latest dialog.
            list.getChildAt(i).findViewById(R.id.img_item_info).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View root = dialog.findViewById(R.id.layout_main_info);
            assertEquals(Arrays.asList(info[i]), Arrays.asList(text(root, R.id.txt_dialog_sub_catname),
                    text(root, R.id.txt_type_value), text(root, R.id.txt_size_value), text(root, R.id.txt_relesed_value)));
            // A tap anywhere on the dialog layout dismisses it; idle(10) lets the dismissal run
            // before the check.
            root.performClick();
            TestSupport.idle(10);
            assertFalse(dialog.isShowing());
        }

        // The side menu starts hidden and each tap on the slide icon flips it between GONE and
        // VISIBLE.
        View menu = a.findViewById(R.id.recycle_menu);
        assertEquals(View.GONE, menu.getVisibility());
        a.findViewById(R.id.img_slide).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        a.findViewById(R.id.img_slide).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }
}
