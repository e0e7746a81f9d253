/*
 * Models one background item. Gson maps id, original and thumb from the annotated JSON keys, while
 * columns, path and order are set through setters.
 */
package com.privevel.quotescreator.background.model;

import com.google.gson.annotations.SerializedName;

public final class BackgroundItemsItem {
    @SerializedName("id")
    private int id;
    public int columns;
    @SerializedName("original")
    private String original;
    public String path;
    @SerializedName("thumb")
    private String thumb;
    public int order;

    public final int getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    public final String getOriginal() {
        return original;
    }

    public final String getThumb() {
        return thumb;
    }

    public final int getOrder() {
        return order;
    }

    /**
     * columns starts at 5 and order at 0 until setters change them.
     */
    public BackgroundItemsItem(int id) {
        this.id = id;
        columns = 5;
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setOrder(int order) {
        this.order = order;
    }
}
