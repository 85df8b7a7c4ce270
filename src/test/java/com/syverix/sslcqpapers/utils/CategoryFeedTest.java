/*
 * Robolectric test for how CategoryFeed builds its SubCategory list, both from synced maps via
 * setSubcategory and from JSON text via setSubcategoryTest. describe() renders each entry as "id
 * name count" so the expected lists show id, name and product count together.
 */
package com.syverix.sslcqpapers.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryFeedTest {

    @Test
    public void subCategoriesParseFromSyncedMapsAndFromJsonText() {
        // product_count is a string here and an int for science, and both are expected to come out
        // as the same count.
        LinkedHashMap<String, Object> maths = new LinkedHashMap<>();
        maths.put("id", "sc11");
        maths.put("name", "Mathematics");
        maths.put("product_count", "4");
        LinkedHashMap<String, Object> science = new LinkedHashMap<>();
        science.put("id", "sc12");
        science.put("name", "Science");
        science.put("product_count", 3);
        CategoryFeed synced = new CategoryFeed();
        synced.setSubcategory(new ArrayList<LinkedHashMap>(Arrays.asList(maths, science)));
        // A later empty list is expected to leave the two entries already set in place.
        synced.setSubcategory(new ArrayList<LinkedHashMap>());
        assertEquals(Arrays.asList("sc11 Mathematics 4", "sc12 Science 3"), describe(synced));

        CategoryFeed text = new CategoryFeed();
        text.setSubcategoryTest("");
        assertEquals(0, text.getSubcategory().size());
        // Of three entries only English is kept; the one without product_count and the entry after
        // it are both dropped.
        text.setSubcategoryTest("[{\"id\":\"sc21\",\"name\":\"English\",\"product_count\":3},"
                + "{\"id\":\"sc22\",\"name\":\"Social Science\"},{\"id\":\"sc23\",\"name\":\"Art\",\"product_count\":1}]");
        assertEquals(Arrays.asList("sc21 English 3"), describe(text));
        // Truncated JSON is expected to leave the previous English result unchanged.
        text.setSubcategoryTest("[{\"id\":\"sc31\",\"name\":\"Kannada\",\"product_count\":\"2\"},{\"id\":");
        assertEquals(Arrays.asList("sc21 English 3"), describe(text));
    }

    private static List<String> describe(CategoryFeed feed) {
        List<String> out = new ArrayList<>();
        for (SubCategory s : feed.getSubcategory()) {
            out.add(s.getId() + " " + s.getName() + " " + s.getProductCount());
        }
        return out;
    }
}
