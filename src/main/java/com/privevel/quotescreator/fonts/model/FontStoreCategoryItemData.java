/*
 * Maps one store item from JSON via Gson, with keys such as zip_url bound to Java fields through
 * @SerializedName. Every field is a reference type, so any missing key leaves null.
 */
package com.privevel.quotescreator.fonts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class FontStoreCategoryItemData {
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds: true becomes Boolean, a
     * number becomes Double by default, and text becomes String. Callers must check the type
     * before use.
     */
    @Expose
    @SerializedName("isPaid")
    private Object isPaid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbimage")
    private String thumbimage;
    @Expose
    @SerializedName("zip_url")
    private String zipUrl;

    public String getCategory() {
        return this.category;
    }

    /**
     * Returns Integer, so unboxing a missing id into int throws NullPointerException.
     */
    public Integer getId() {
        return this.id;
    }

    public Object getIsPaid() {
        return this.isPaid;
    }

    public String getName() {
        return this.name;
    }

    public String getThumbimage() {
        return this.thumbimage;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsPaid(Object isPaid) {
        this.isPaid = isPaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbimage(String thumbimage) {
        this.thumbimage = thumbimage;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
