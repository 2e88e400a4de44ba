/*
 * Pairs a resource id with a title, and the constructor sets both.
 */
package com.torvedor.dotrice.model.torvedor;

public class PopWindowModel {
    public int resId;
    public String title;

    public PopWindowModel(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }
}
