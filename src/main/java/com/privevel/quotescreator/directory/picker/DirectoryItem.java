/*
 * Immutable value for one browser row: the constructor sets all fields once, and toString gives
 * the list label.
 */
package com.privevel.quotescreator.directory.picker;

/** One entry of the folder browser: a file or folder with its name and absolute path. */
public class DirectoryItem {

    private final String name;
    private final String path;
    private final boolean directory;

    public DirectoryItem(String name, String path, boolean directory) {
        this.name = name;
        this.path = path;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        // For example, a folder named Quotes shows as "Quotes/", and a file keeps its plain name.
        return directory ? name + "/" : name;
    }
}
