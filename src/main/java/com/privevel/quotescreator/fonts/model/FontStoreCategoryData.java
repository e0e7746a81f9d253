/*
 * Holder that Gson fills from one category object of the store JSON, reading id, name and
 * thumbimage by those keys. It has no setters, and a missing key leaves its getter returning null.
 */
package com.privevel.quotescreator.fonts.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One category of the legacy font store's category list. */
@Keep
public class FontStoreCategoryData {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbimage")
    private String thumbimage;

    public Integer getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getThumbimage() {
        return this.thumbimage;
    }
}
