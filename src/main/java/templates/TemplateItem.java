/*
 * Holds one template's values for display. The values from the row are final, while visibility and
 * the four font flags are public mutable fields that can change in place.
 */
package templates;

/** One template_master row as the template manager lists it. */
public class TemplateItem {
    public final int id;
    public final String name;
    public final String image;
    public final String order;
    public final int isCustom;
    /**
     * Not final, so it can change after construction, unlike the row values around it.
     */
    public boolean isVisible;
    public final String color;
    public final String colorPunch;
    public final String font;
    public final String fontPunch;
    /**
     * These four flags start false and the constructor does not set them; whoever builds the item
     * has to fill them.
     */
    public boolean fontMissing;
    public boolean fontPunchMissing;
    public boolean mainFontCustom;
    public boolean punchFontCustom;

    public TemplateItem(int id, String name, String image, String order, int isCustom, boolean isVisible,
                        String color, String colorPunch, String font, String fontPunch) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.order = order;
        this.isCustom = isCustom;
        this.isVisible = isVisible;
        this.color = color;
        this.colorPunch = colorPunch;
        this.font = font;
        this.fontPunch = fontPunch;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getColorPunch() {
        return colorPunch;
    }

    public String getFont() {
        return font;
    }

    public String getFontPunch() {
        return fontPunch;
    }

    public boolean isMainFontCustom() {
        return mainFontCustom;
    }

    public boolean isPunchFontCustom() {
        return punchFontCustom;
    }
}
