/*
 * Holds one subcategory's id, name, product count and parent category id as plain strings, with no
 * checks in its setters.
 */
package com.syverix.sslcqpapers.utils;

import java.io.Serializable;

public class SubCategory implements Serializable {

    /**
     * CategoryFeed's parsers fill every field but CatId, which stays null until setCatId is
     * called.
     */
    private String name, id, product_count, CatId;

    public SubCategory() {

    }

    public void setId(String catId) {
        this.id = catId;
    }

    public String getId() {
        return this.id;
    }

    public void setCatId(String CatId) {
        this.CatId = CatId;
    }

    public String getCatId() {
        return this.CatId;
    }

    public void setName(String catName) {
        this.name = catName;
    }

    public String getName() {
        return this.name;
    }

    public void setProductCount(String prd_con) {
        this.product_count = prd_con;
    }

    public String getProductCount() {
        return this.product_count;
    }
}
