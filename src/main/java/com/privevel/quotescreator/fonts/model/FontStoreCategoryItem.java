package com.privevel.quotescreator.fonts.model;

import X4.a_2;
import X4.c_2;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FontStoreCategoryItem {
    /**
     * As in FontStoreCategory, data starts as null rather than empty, so callers must null-check
     * getData before iterating.
     */
    @a_2
    @c_2("data")
    private List<FontStoreCategoryItemData> data = null;
    @a_2
    @c_2("meta")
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
