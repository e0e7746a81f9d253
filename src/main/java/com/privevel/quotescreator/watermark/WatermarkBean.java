/*
 * An immutable value for one watermark: its row id, display name and image path, all fixed when it
 * is constructed.
 */
package com.privevel.quotescreator.watermark;

/** One watermark_master row. */
public class WatermarkBean {
    public final int id;
    public final String name;
    public final String imagePath;

    public WatermarkBean(int id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }
}
