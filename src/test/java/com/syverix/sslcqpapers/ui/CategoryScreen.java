package com.syverix.sslcqpapers.ui;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** Drives CategoryActivity through its own controls for the tests of jobs 2-5 and their rules. */
abstract class CategoryScreen extends TestSupport {

    /**
     * Set by each test to the activity it started.
     */
    CategoryActivity a;

    /** The 500 ms the list methods wait before they show their result, after a layout pass. */
    static void settle() throws InterruptedException {
        // The first idle lets the layout pass run; the second, at 600 ms, outlasts the 500 ms
        // delay.
        idle(100);
        idle(600);
    }

    /** A touch on the spinner (as a user's) then the choice. */
    void choose(String item) throws Exception {
        a.spn_default.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // CANCEL ends the gesture, so no click follows the touch.
        a.spn_default.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // The label must be one of categoryType.
        a.spn_default.setSelection(Arrays.asList(a.categoryType).indexOf(item));
        settle();
    }

    /** Types into the search box and presses the keyboard's search key. */
    void search(String text) throws Exception {
        a.findViewById(R.id.img_toolBar_search).performClick();
        a.edtSearch.setText(text);
        a.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The ids of the products the list shows, in order. */
    List<String> ids() {
        // A loading or other adapter in the list would make ProductArray disagree with the screen.
        assertSame(a.productAdp, a.recycle_product.getAdapter());
        assertEquals(View.VISIBLE, a.recycle_product.getVisibility());
        List<String> out = new ArrayList<>();
        // Reads the data up to the adapter's count, so rows scrolled off screen are included.
        for (int i = 0; i < a.productAdp.getItemCount(); i++) {
            out.add(a.ProductArray.get(i).getId());
        }
        return out;
    }

    /** The laid-out menu row with this name, opening the menu first. */
    View menuRow(String name) throws Exception {
        if (a.slideMenu.getMenu().getVisibility() != View.VISIBLE) {
            a.findViewById(R.id.img_slide).performClick();
            idle(100);
        }
        RecyclerView menu = a.menuRes;
        // Only laid-out rows are searched, so a row outside the visible menu fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_subcat_nam)).getText().toString())) {
                return row;
            }
        }
        fail("no menu row " + name + " in " + texts(menu, R.id.txt_subcat_nam));
        // Not reached, since fail throws.
        return null;
    }

    void tapMenu(String name) throws Exception {
        menuRow(name).findViewById(R.id.subcategory_layout).performClick();
        // Lets the work posted by the toggle run.
        idle(100);
    }

    boolean isOpen(String name) throws Exception {
        return menuRow(name).findViewById(R.id.layout_subview).getVisibility() == View.VISIBLE;
    }

    /** Opens the category row if shut, then taps its sub-category. */
    void tapSub(String category, String sub) throws Exception {
        if (!isOpen(category)) {
            tapMenu(category);
        }
        ViewGroup subs = (ViewGroup) menuRow(category).findViewById(R.id.layout_subview);
        for (int i = 0; i < subs.getChildCount(); i++) {
            View s = subs.getChildAt(i);
            if (sub.equals(((TextView) s.findViewById(R.id.txt_subCat_name)).getText().toString())) {
                s.findViewById(R.id.layout_sub_main).performClick();
                settle();
                return;
            }
        }
        fail("no sub-category " + sub);
    }
}
