/*
 * Immutable holder for one colour string, kept exactly as given with no parsing or checks.
 */
package com.privevel.quotescreator.model;

/** One colour of the colour grids, as "#RRGGBB". */
public class ColorItem {
    private final String color;

    public ColorItem(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
