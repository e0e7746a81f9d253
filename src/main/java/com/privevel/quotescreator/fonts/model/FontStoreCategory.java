/*
 * Maps a JSON body with a "data" array of category entries and a "meta" object by Gson field
 * names. Both stay null when the key is absent, and @Expose only matters when Gson is set to
 * require it.
 */
package com.privevel.quotescreator.fonts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FontStoreCategory {
    @Expose
    @SerializedName("data")
    private List<FontStoreCategoryData> data = null;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<FontStoreCategoryData> getData() {
        return this.data;
    }

    public Meta getMeta() {
        return this.meta;
    }

    public void setData(List<FontStoreCategoryData> data) {
        this.data = data;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
