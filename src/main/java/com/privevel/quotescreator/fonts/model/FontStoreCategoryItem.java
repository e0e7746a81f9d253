/*
 * Maps a JSON body with a "data" array of FontStoreCategoryItemData and a "meta" paging object, in
 * the same shape as FontStoreCategory.
 */
package com.privevel.quotescreator.fonts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FontStoreCategoryItem {
    /**
     * Starts null and stays null if the JSON has no "data" key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private List<FontStoreCategoryItemData> data = null;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<FontStoreCategoryItemData> getData() {
        return this.data;
    }

    public Meta getMeta() {
        return this.meta;
    }

    public void setData(List<FontStoreCategoryItemData> data) {
        this.data = data;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
