/*
 * Carries every style setting of one template as strings and ints set by the constructor; only id
 * can change later. Identity in collections rests on name, background and type alone, so two
 * templates that differ only in fonts, colours or sizes count as duplicates in sets and list
 * lookups.
 */
package com.privevel.quotescreator.model;

/**
 * One template of the old editor. type: 0 bundled, 1 saved or cropped image, 2 store or gallery image,
 * 4 the colour-picker entry. Two templates are equal when name, background and type are.
 */
public class Template {

    /**
     * Not final and outside equals and hashCode, so assigning it after a template is stored in a
     * hash set does not move the template.
     */
    private int id;
    private final String name;
    private final String padding;
    private final String background;
    private final String textColor;
    private final String punchedColor;
    private final String textFont;
    private final String textSpacing;
    private final String textSize;
    private final String punchedFont;
    private final String punchedSpacing;
    private final String punchedSize;
    private final String alignment;
    private final int type;
    private final int category;
    private final String version;

    /**
     * Eleven of the fifteen parameters are Strings in a fixed order, so swapping two of them still
     * compiles; callers must match the order of the field list.
     */
    public Template(String name, String padding, String background, String textColor, String punchedColor,
                    String textFont, String textSpacing, String textSize, String punchedFont,
                    String punchedSpacing, String punchedSize, String alignment, int type, int category,
                    String version) {
        this.name = name;
        this.padding = padding;
        this.background = background;
        this.textColor = textColor;
        this.punchedColor = punchedColor;
        this.textFont = textFont;
        this.textSpacing = textSpacing;
        this.textSize = textSize;
        this.punchedFont = punchedFont;
        this.punchedSpacing = punchedSpacing;
        this.punchedSize = punchedSize;
        this.alignment = alignment;
        this.type = type;
        this.category = category;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPadding() {
        return padding;
    }

    public String getBackground() {
        return background;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getPunchedColor() {
        return punchedColor;
    }

    public String getTextFont() {
        return textFont;
    }

    public String getTextSpacing() {
        return textSpacing;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getPunchedFont() {
        return punchedFont;
    }

    public String getPunchedSpacing() {
        return punchedSpacing;
    }

    public String getPunchedSize() {
        return punchedSize;
    }

    public String getAlignment() {
        return alignment;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Template)) {
            return false;
        }
        Template other = (Template) o;
        // String.valueOf turns a null field into text instead of throwing, so two templates with
        // null names still compare equal.
        return type == other.type && String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(background).equals(String.valueOf(other.background));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal templates hash alike. For name "A" (65),
        // background "B" (66) and type 1 this gives 65 * 31 + 66 + 1 = 2082; large values wrap
        // under int arithmetic.
        return String.valueOf(name).hashCode() * 31 + String.valueOf(background).hashCode() + type;
    }
}
