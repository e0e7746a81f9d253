/*
 * Models one background category. Gson maps id, pro, sku, thumb and title from the JSON keys named
 * in their annotations, while colorHex, span and order have no annotation and are filled through
 * setters. Only id, pro, span, colorHex and order can be changed after construction.
 */
package com.privevel.quotescreator.background.model;

import com.google.gson.annotations.SerializedName;

public final class BackgroundCategoriesItem {
    @SerializedName("id")
    private int id;
    public String colorHex;
    @SerializedName("pro")
    private boolean pro;
    @SerializedName("sku")
    private String sku;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("title")
    private String title;
    public int span;
    public int order;

    public final int getId() {
        return id;
    }

    public final String getColorHex() {
        return colorHex;
    }

    public final boolean isPro() {
        return pro;
    }

    public final String getSku() {
        return sku;
    }

    public final String getThumb() {
        return thumb;
    }

    public final String getTitle() {
        return title;
    }

    public final int getOrder() {
        return order;
    }

    public BackgroundCategoriesItem(int id) {
        // Defaults are pro true and span 5; the companion's create later replaces span with the
        // error code and sets order to the type.
        pro = true;
        this.id = id;
        span = 5;
    }

    public final void setSpan(int span) {
        this.span = span;
    }

    public final void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public final void setPro(boolean pro) {
        this.pro = pro;
    }

    public final void setOrder(int order) {
        this.order = order;
    }
}
