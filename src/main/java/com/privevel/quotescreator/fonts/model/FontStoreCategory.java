package com.privevel.quotescreator.fonts.model;

import X4.a_2;
import X4.c_2;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FontStoreCategory {
    /**
     * data starts as null, not an empty list, so getData returns null until setData is called.
     */
    @a_2
    @c_2("data")
    private List<FontStoreCategoryData> data = null;
    @a_2
    @c_2("meta")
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
