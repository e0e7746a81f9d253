/*
 * Immutable record with an id, a count, a product sku, an unlocked flag, a URL and a name, all set
 * once. equals is not overridden, so two items compare by identity.
 */
package com.privevel.quotescreator.model;

/**
 * A background package (package list) or one of its images (package grid).
 */
public class BackgroundItem {
    private final int id;
    private final int count;
    private final String sku;
    private final boolean unlocked;
    private final String url;
    private final String name;

    public BackgroundItem(int id, int count, String sku, boolean unlocked, String url, String name) {
        this.id = id;
        this.count = count;
        this.sku = sku;
        this.unlocked = unlocked;
        this.url = url;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getSku() {
        return sku;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
