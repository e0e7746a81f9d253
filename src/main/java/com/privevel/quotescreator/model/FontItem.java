/*
 * Immutable font record. The path string alone does not show whether it is an asset or a file, so
 * callers must check isBundled before opening it.
 */
package com.privevel.quotescreator.model;

/**
 * A font of the old screens: its file name, its path (an asset path for bundled fonts, a file path
 * for installed ones) and whether it is bundled.
 */
public class FontItem {

    private final String name;
    private final String path;
    private final boolean bundled;

    public FontItem(String name, String path, boolean bundled) {
        this.name = name;
        this.path = path;
        this.bundled = bundled;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isBundled() {
        return bundled;
    }
}
