/*
 * Maps the count, page and status keys of a quotes response through Gson. Boxed Integer keeps a
 * missing key null rather than 0, and @Keep preserves the fields for reflective reading.
 */
package com.privevel.quotescreator.quotes.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Meta {

    @SerializedName("count")
    private Integer count;
    @SerializedName("page")
    private Integer page;
    @SerializedName("status")
    private String status;

    public Integer getCount() {
        return count;
    }

    public Integer getPage() {
        return page;
    }

    public String getStatus() {
        return status;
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
