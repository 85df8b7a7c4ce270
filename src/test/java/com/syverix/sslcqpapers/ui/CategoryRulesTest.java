/*
 * Robolectric tests of how CategoryActivity stacks its list rules: a search, a sub-category and a
 * file-type or sort choice applied on top of one another. They also cover the next page under a
 * sort or filter, and the side menu's counts and per-row open state. Documents are written
 * straight into the product and category databases through CategoryActivity.manager, and waitFor
 * polls until the screen shows them.
 */
package com.syverix.sslcqpapers.ui;

import android.view.View;

import com.couchbase.lite.DatabaseOptions;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.adapter.SubMenuAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest extends CategoryScreen {

    @Test
    public void viewMapBranchesMixSearchSubCategoryAndFileType() throws Exception {
        a = startSynced();
        search("IS");
        assertEquals(Arrays.asList("p02", "p06", "p09", "p11"), ids());
        // Choosing MP4 keeps the "IS" search and leaves only its video matches.
        choose("MP4");
        assertEquals(Arrays.asList("p02", "p11"), ids());
        // Closing the search drops the text but keeps the MP4 filter, so all five videos return.
        a.findViewById(R.id.img_close_icon).performClick();
        settle();
        assertEquals(Arrays.asList("p02", "p05", "p08", "p11", "p13"), ids());
        // The sub-category then narrows within the MP4 filter, leaving p02 alone.
        tapSub("Question Papers", "Mathematics");
        assertEquals(Arrays.asList("p02"), ids());

        tapMenu("Home");
        settle();
        // After Home, the By Title sort survives the sub-category tap and the later search, which
        // keeps title order among the Mathematics rows.
        choose("By Title");
        tapSub("Question Papers", "Mathematics");
        assertEquals(Arrays.asList("p02", "p03", "p04", "p01"), ids());
        search("paper");
        assertEquals(Arrays.asList("p04", "p01"), ids());
    }

    @Test
    public void sortKeysOrderTheListAndNextPageSkipsTheShownRows() throws Exception {
        a = startSynced();
        // By Type lists the five MP4 rows before the five PDF rows.
        choose("By Type");
        assertEquals(Arrays.asList("p02", "p05", "p08", "p11", "p13", "p01", "p04", "p07", "p09", "p14"), ids());
        choose("By Title");
        assertEquals(Arrays.asList("p02", "p07", "p06", "p09", "p10", "p12", "p03", "p08", "p11", "p14"), ids());
        // The next page under By Title adds the remaining four in title order and repeats no row
        // already shown.
        a.recycle_product.scrollToPosition(9);
        settle();
        assertEquals(Arrays.asList("p02", "p07", "p06", "p09", "p10", "p12", "p03", "p08", "p11", "p14",
                "p13", "p04", "p01", "p05"), ids());
        tapMenu("Home");
        settle();
        a.recycle_product.scrollToPosition(9);
        settle();
        assertEquals(Arrays.asList("p01", "p02", "p03", "p04", "p05", "p06", "p07", "p08", "p09", "p10",
                "p11", "p12", "p13", "p14"), ids());

        // A type filter's next page follows its first page.
        JSONArray pdfs = new JSONArray();
        // Six PDF documents, q01 to q06, are built in one sub-category; each entry pairs an id
        // with its document body.
        for (int i = 1; i <= 6; i++) {
            pdfs.put(new JSONObject().put("id", "q0" + i).put("doc", new JSONObject("{\"_id\":\"q0" + i + "\",\"_rev\":\"1-a\","
                    + "\"name\":\"Extra\",\"image\":\"q.pdf\",\"thumbNailImage\":\"t.png\",\"releasedate\":\"2017-01-01\","
                    + "\"size\":\"1 KB\",\"subcatid\":\"sc11\",\"videocover\":\"t.png\",\"filetype\":2}")));
        }
        CategoryActivity.manager.openDatabase(CategoryActivity.PRODUCT, new DatabaseOptions()).saveChanges(pdfs);
        // The list reloads on its own after the save, and twenty items means all six new ones are
        // in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.productAdp.getItemCount() == 20;
            }
        });
        choose("PDF");
        a.recycle_product.scrollToPosition(9);
        settle();
        // The PDF filter's first page holds ten rows ending at q05, and the next page adds only
        // q06.
        assertEquals(Arrays.asList("p01", "p04", "p07", "p09", "p14", "q01", "q02", "q03", "q04", "q05", "q06"), ids());
    }

    @Test
    public void menuCountsSumTheirPartsAndEachCategoryRowTogglesOnItsOwn() throws Exception {
        a = startSynced();
        // The new category's own productcount is 9, but its menu row shows 3, the sum of its
        // sub-categories' counts of 1 and 2.
        JSONObject doc = new JSONObject("{\"_id\":\"cat9\",\"_rev\":\"1-a\",\"name\":\"Extra\",\"productcount\":9,"
                + "\"subcategory\":[{\"id\":\"sc91\",\"name\":\"X\",\"product_count\":\"1\"},"
                + "{\"id\":\"sc92\",\"name\":\"Y\",\"product_count\":\"2\"}]}");
        CategoryActivity.manager.openDatabase(CategoryActivity.CATEGORY, new DatabaseOptions())
                .saveChanges(new JSONArray().put(new JSONObject().put("id", "cat9").put("doc", doc)));
        // Opening the menu first lets the poll below find the new row among the laid-out rows.
        menuRow("Home");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(a.menuRes, R.id.txt_subcat_nam).contains("Extra");
            }
        });
        assertEquals("23", count("Home"));
        assertEquals("3", count("Extra"));
        assertEquals("7", count("Question Papers"));

        // Opening Model Answers leaves Question Papers open, and shutting it again leaves Question
        // Papers unchanged.
        tapMenu("Question Papers");
        tapMenu("Model Answers");
        assertTrue(isOpen("Question Papers"));
        assertTrue(isOpen("Model Answers"));
        tapMenu("Model Answers");
        assertFalse(isOpen("Model Answers"));
        assertTrue(isOpen("Question Papers"));

        // Rebound after a loading view, each row keeps its own arrow; Home has none.
        SubMenuAdapter menu = (SubMenuAdapter) a.menuRes.getAdapter();
        // A loading view followed by updateItems rebinds every row; a shut row must still show the
        // plain arrow, an open row the active arrow, and Home neither.
        menu.showLoadingView(menu.getItemCount());
        menu.updateItems();
        idle(100);
        assertEquals(Arrays.asList(View.GONE, View.GONE), arrows("Home"));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), arrows("Question Papers"));
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), arrows("Model Answers"));
    }

    /**
     * Returns the visibilities of a row's plain arrow and active arrow, in that order.
     */
    private List<Integer> arrows(String row) throws Exception {
        View r = menuRow(row);
        return Arrays.asList(r.findViewById(R.id.nevigation_arrow).getVisibility(),
                r.findViewById(R.id.nevigation_arrow_active).getVisibility());
    }

    /**
     * Returns the product count text of the named menu row.
     */
    private String count(String row) throws Exception {
        return ((android.widget.TextView) menuRow(row).findViewById(R.id.txt_cat_prd_count)).getText().toString();
    }
}
