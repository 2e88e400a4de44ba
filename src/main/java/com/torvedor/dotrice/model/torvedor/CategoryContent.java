/*
 * Gson model of the category reply. The "data" array becomes a list of Category entries, and each
 * entry holds the id and the name shown on its tab.
 */
package com.torvedor.dotrice.model.torvedor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply with the news categories, one tab each.
 */
public class CategoryContent {

    @Expose
    @SerializedName("data")
    public List<Category> mCategoryList;

    public static class Category {

        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("name")
        public String name;
    }
}
