package com.privevel.quotescreator.fonts.model;

import X4.a_2;
import X4.c_2;

import androidx.annotation.Keep;

@Keep
public class Meta {
    /**
     * count and page are boxed Integers, so either may be null, and unboxing one to int throws
     * NullPointerException.
     */
    @a_2
    @c_2("count")
    private Integer count;
    @a_2
    @c_2("page")
    private Integer page;
    @a_2
    @c_2("status")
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
