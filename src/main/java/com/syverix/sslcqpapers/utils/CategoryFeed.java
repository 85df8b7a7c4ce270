/*
 * Holds one category from a feed, with its counts, an open flag and a list of SubCategory objects.
 * Subcategories come in through setSubcategory, from a list of string-keyed maps, or
 * setSubcategoryTest, from a JSON array string. Both append to the same list and never clear it,
 * so calling either twice, or both, gives duplicate entries.
 */
package com.syverix.sslcqpapers.utils;

import android.util.Log;

import com.syverix.sslcqpapers.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFeed implements Serializable  {

        private String name, id, product_counttest, subCategory;
        private Integer product_count, product_total_count;
        private boolean isOpen;
        /**
         * Created empty in the constructor, so it is never null and getSubcategory never returns
         * null.
         */
        private ArrayList<SubCategory> SubCategoryList;

        public CategoryFeed() {
            // Only the total starts at 0; product_count stays null until set, so unboxing
            // getProductCount to an int before then throws.
            product_total_count = 0;
            SubCategoryList = new ArrayList<>();
        }

        public void setId(String catId) {
            this.id = catId;
        }

        public String getId() {
            return this.id;
        }

        public void setName(String catName) {
            this.name = catName;
        }

        public String getName() {
            return this.name;
        }

        public void setProductCount(Integer prdCon) {
            this.product_count = prdCon;
        }

        public Integer getProductCount() {
            return this.product_count;
        }

        public void setTotalProductCount(Integer prdTtlCon) {
            Log.d("prdTtlCon", "prdTtlCon = "+prdTtlCon);
            this.product_total_count = prdTtlCon;
        }

        public Integer getTotalProductCount() {
            return this.product_total_count;
        }

        public void setSubcategory(ArrayList <LinkedHashMap> SC) {
            // An empty list skips parsing; each map must have non-null id, name and product_count
            // values, because toString is called on each.
            if (SC.size() != 0) {
                for(int c = 0; c < SC.size(); c++) {
                    LinkedHashMap subCatHas = SC.get(c);
                    SubCategory subCat = new SubCategory();
                    subCat.setId(subCatHas.get("id").toString());
                    subCat.setName(subCatHas.get("name").toString());
                    subCat.setProductCount(subCatHas.get("product_count").toString());
                    SubCategoryList.add(subCat);
                }
            }

            // Runs on every call, even with an empty list, and overwrites the shared static value
            // in Utils.
            Utils.allProductCount = 50;
        }

        public void setProductCountTest(String prdCon) {
            this.product_counttest = prdCon;
        }

        public String getProductCountTest() {
            return this.product_counttest;
        }

        public void setSubcategoryTest(String SC) {
            // An empty string adds nothing; any other text must parse as a JSON array of objects.
            if(!SC.equalsIgnoreCase("")) {
            try {
                JSONArray subCatAry = new JSONArray(SC);
                for(int c = 0; c < subCatAry.length(); c++) {
                    JSONObject subCatobj = subCatAry.getJSONObject(c);
                    SubCategory subCat = new SubCategory();
                    subCat.setId(subCatobj.get("id").toString());
                    subCat.setName(subCatobj.get("name").toString());
                    subCat.setProductCount(subCatobj.get("product_count").toString());
                    SubCategoryList.add(subCat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
                }
        }

        public void setISOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public boolean getISOpen() {
            return this.isOpen;
        }

        // get Subcategory data
        public ArrayList<SubCategory> getSubcategory() {
            // Returns the live list, not a copy, so changes made by the caller show up in this
            // feed.
            return SubCategoryList;
        }

}
