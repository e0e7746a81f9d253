/*
 * Holds paging details parsed by Gson from a "meta" JSON object: a count, a page number and a
 * status string.
 */
package com.privevel.quotescreator.fonts.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class Meta {
    /**
     * Boxed Integer rather than int, so an absent key reads as null; unboxing getCount() or
     * getPage() into int then throws NullPointerException.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    @Expose
    @SerializedName("page")
    private Integer page;
    @Expose
    @SerializedName("status")
    private String status;

    public Integer getCount() {
        return this.count;
    }

    public Integer getPage() {
        return this.page;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
