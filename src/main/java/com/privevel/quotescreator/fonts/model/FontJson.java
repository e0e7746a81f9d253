/*
 * Holds one font entry as two mutable strings, title and android, set in the constructor and
 * through setters; @Keep retains the class through code shrinking.
 */
package com.privevel.quotescreator.fonts.model;

import androidx.annotation.Keep;

@Keep
public final class FontJson {
    private String android;
    private String title;

    public FontJson(String title, String android) {
        this.title = title;
        this.android = android;
    }

    public final String getAndroid() {
        return this.android;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAndroid(String android) {
        this.android = android;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, for example FontJson(title=null, android=x).
        return "FontJson(title=" + this.title + ", android=" + this.android + ')';
    }
}
