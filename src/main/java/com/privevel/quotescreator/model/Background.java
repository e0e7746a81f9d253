/*
 * Immutable record for a store background: two ints, the product sku, whether it has been bought,
 * a URL, a name and a price string, all fixed by the constructor.
 */
package com.privevel.quotescreator.model;

/**
 * A background package (store list) or one of its images (store grid).
 */
public class Background {
    private final int image;
    private final int previewImages;
    private final String sku;
    private final boolean purchased;
    private final String url;
    private final String name;
    private final String price;

    public Background(int image, int previewImages, String sku, boolean purchased, String url, String name, String price) {
        this.image = image;
        this.previewImages = previewImages;
        this.sku = sku;
        this.purchased = purchased;
        this.url = url;
        this.name = name;
        this.price = price;
    }

    /**
     * This form passes an empty price, so objects built this way return an empty string from
     * getPrice rather than null.
     */
    public Background(int image, int previewImages, String sku, boolean purchased, String url, String name) {
        this(image, previewImages, sku, purchased, url, name, "");
    }

    public int getImage() {
        return image;
    }

    public int getPreviewImages() {
        return previewImages;
    }

    public String getSku() {
        return sku;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
