/*
 * Holds the display settings of one gallery entry as public mutable fields with plain getters and
 * setters: name, image, the main and punch colors and fonts with their min and max values, caption
 * size, alignment, line spacing, size, order and visibility. An instance is built in one of three
 * ways: the 19-argument constructor, the short id/name/image/type constructor, or the empty
 * constructor followed by field assignments. The Parcelable support writes and reads the fields in
 * one fixed sequence, so an entry can be passed through a Parcel. copy() returns a field-for-field
 * duplicate whose fields can be reassigned without affecting the source.
 */
package com.privevel.quotescreator.template.model;

import types.ItemType;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryData implements Parcelable {

    /**
     * recordId is the value exposed through getId and setId, and toString prints it under the
     * label "_id".
     */
    public int recordId;
    public int order;
    /**
     * custom is an int flag set from the constructor's isCustom argument and kept separate from
     * the two boolean font flags below; toString prints it as "isCustom".
     */
    public int custom;
    public String name = null;
    /**
     * Caption size, font bounds, alignment and line spacing are kept as strings; nothing in this
     * class converts them to numbers.
     */
    public String captionFontSize;
    public String image;
    public String color;
    public String colorPunch;
    public String font;
    public String fontMin;
    public String fontMax;
    public String fontPunch;
    public String fontPunchMin;
    public String fontPunchMax;
    public String textAlignments;
    public String lineSpacing;
    /**
     * There is no setter for height or width, so they come from the full constructor, a Parcel,
     * copy() or direct assignment to the public field.
     */
    public float height = 0;
    public float width = 0;
    public boolean visible;
    /**
     * GalleryTextView passes these flags as the last argument to FontLoader.loadTypeface, together
     * with the default and custom folders, when it loads font and fontPunch.
     */
    public boolean mainFontCustom = false;
    public boolean punchFontCustom = false;

    public ItemType templateType = ItemType.ITEM;

    /**
     * Leaves every field at its declared default: zeros, nulls, false and ITEM. copy() starts from
     * this state and then assigns each field.
     */
    public GalleryData() {

    }

    /**
     * Sets only id, name, image and type, so every color, font and size field stays null or 0.
     */
    public GalleryData( int id, String name, String image, ItemType type) {
        this.recordId = id;
        this.name = name;
        this.image = image;
        this.templateType = type;
    }

    /**
     * Sets every style field but leaves mainFontCustom and punchFontCustom false and templateType
     * ITEM. These can be changed afterwards with setMainFontCustom, setPunchFontCustom and
     * setTemplateType.
     */
    public GalleryData(int id, String name, String captionFontSize, String image, String color,
                       String colorPunch, String font, String fontMin, String fontMax,
                       String fontPunch, String fontPunchMin, String fontPunchMax,
                       String textAlignments, int order, String lineSpacing, float height,
                       float width, int isCustom,
                       boolean isVisible) {

        this.recordId = id;
        this.name = name;
        this.captionFontSize = captionFontSize;
        this.image = image;
        this.color = color;
        this.colorPunch = colorPunch;
        this.font = font;
        this.fontMin = fontMin;
        this.fontMax = fontMax;
        this.fontPunch = fontPunch;
        this.fontPunchMin = fontPunchMin;
        this.fontPunchMax = fontPunchMax;
        this.textAlignments = textAlignments;
        this.custom = isCustom;
        this.visible = isVisible;
        this.order = order;
        this.lineSpacing = lineSpacing;
        this.height = height;
        this.width = width;


    }

    /**
     * Reads in exactly the sequence writeToParcel writes: three ints, thirteen strings, two floats
     * and three flag bytes. Adding, removing or reordering a field on only one side shifts every
     * later read onto the wrong value.
     */
    public GalleryData(Parcel in) {
        recordId = in.readInt();
        order = in.readInt();
        custom = in.readInt();
        name = in.readString();
        captionFontSize = in.readString();
        image = in.readString();
        color = in.readString();
        colorPunch = in.readString();
        font = in.readString();
        fontMin = in.readString();
        fontMax = in.readString();
        fontPunch = in.readString();
        fontPunchMin = in.readString();
        fontPunchMax = in.readString();
        textAlignments = in.readString();
        lineSpacing = in.readString();
        height = in.readFloat();
        width = in.readFloat();
        // Each boolean is stored as one byte, and any nonzero byte reads as true, which matches
        // the 1 or 0 that writeToParcel writes.
        visible = in.readByte() != 0;
        mainFontCustom = in.readByte() != 0;
        punchFontCustom = in.readByte() != 0;
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR; createFromParcel rebuilds
     * one entry through the Parcel constructor, and newArray allocates a typed array of the
     * requested size.
     */
    public static final Creator<GalleryData> CREATOR = new Creator<GalleryData>() {
        @Override
        public GalleryData createFromParcel(Parcel in) {
            return new GalleryData(in);
        }

        @Override
        public GalleryData[] newArray(int size) {
            return new GalleryData[size];
        }
    };

    public void setMainFontCustom(boolean mainFontCustom) {
        this.mainFontCustom = mainFontCustom;
    }

    public void setPunchFontCustom(boolean punchFontCustom) {
        this.punchFontCustom = punchFontCustom;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }

    public void setId(int id) {
        this.recordId = id;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontPunch(String fontPunch) {
        this.fontPunch = fontPunch;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public void setTemplateType(ItemType templateType) {
        this.templateType = templateType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 because the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor depends on, so keep both lists
        // identical.
        dest.writeInt(recordId);
        dest.writeInt(order);
        dest.writeInt(custom);
        dest.writeString(name);
        dest.writeString(captionFontSize);
        dest.writeString(image);
        dest.writeString(color);
        dest.writeString(colorPunch);
        dest.writeString(font);
        dest.writeString(fontMin);
        dest.writeString(fontMax);
        dest.writeString(fontPunch);
        dest.writeString(fontPunchMin);
        dest.writeString(fontPunchMax);
        dest.writeString(textAlignments);
        dest.writeString(lineSpacing);
        dest.writeFloat(height);
        dest.writeFloat(width);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (mainFontCustom ? 1 : 0));
        dest.writeByte((byte) (punchFontCustom ? 1 : 0));
    }

    /**
     * Shallow copy: String references are shared, which is harmless because strings are immutable,
     * and reassigning a field on the copy leaves the original unchanged.
     */
    public GalleryData copy() {
        GalleryData copy = new GalleryData();
        copy.recordId = this.recordId;
        copy.order = this.order;
        copy.custom = this.custom;
        copy.name = this.name;
        copy.captionFontSize = this.captionFontSize;
        copy.image = this.image;
        copy.color = this.color;
        copy.colorPunch = this.colorPunch;
        copy.font = this.font;
        copy.fontMin = this.fontMin;
        copy.fontMax = this.fontMax;
        copy.fontPunch = this.fontPunch;
        copy.fontPunchMin = this.fontPunchMin;
        copy.fontPunchMax = this.fontPunchMax;
        copy.textAlignments = this.textAlignments;
        copy.lineSpacing = this.lineSpacing;
        copy.height = this.height;
        copy.width = this.width;
        copy.visible = this.visible;
        copy.mainFontCustom = this.mainFontCustom;
        copy.punchFontCustom = this.punchFontCustom;
        copy.templateType = this.templateType;
        return copy;
    }

    public String getCaptionFontSize() {
        return captionFontSize;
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

    public String getFontMax() {
        return fontMax;
    }

    public String getFontMin() {
        return fontMin;
    }

    public String getFontPunch() {
        return fontPunch;
    }

    public String getFontPunchMax() {
        return fontPunchMax;
    }

    public String getFontPunchMin() {
        return fontPunchMin;
    }

    public int getId() {
        return recordId;
    }

    public String getImage() {
        return image;
    }

    public int getCustom() {
        return custom;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public ItemType getTemplateType() {
        return templateType;
    }

    public String getTextAlignments() {
        return textAlignments;
    }

    public boolean isMainFontCustom() {
        return mainFontCustom;
    }

    public boolean isPunchFontCustom() {
        return punchFontCustom;
    }

    /**
     * Several labels differ from the field names (recordId is "_id", custom is "isCustom", and the
     * flags get an "is" prefix), so search logs by these labels.
     */
    @Override
    public String toString() {
        return "GalleryData{" +
                "_id=" + recordId +
                ", order=" + order +
                ", isCustom=" + custom +
                ", name='" + name + '\'' +
                ", captionFontSize='" + captionFontSize + '\'' +
                ", image='" + image + '\'' +
                ", color='" + color + '\'' +
                ", colorPunch='" + colorPunch + '\'' +
                ", font='" + font + '\'' +
                ", fontMin='" + fontMin + '\'' +
                ", fontMax='" + fontMax + '\'' +
                ", fontPunch='" + fontPunch + '\'' +
                ", fontPunchMin='" + fontPunchMin + '\'' +
                ", fontPunchMax='" + fontPunchMax + '\'' +
                ", textAlignments='" + textAlignments + '\'' +
                ", lineSpacing='" + lineSpacing + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", isVisible=" + visible +
                ", isMainFontCustom=" + mainFontCustom +
                ", isPunchFontCustom=" + punchFontCustom +
                ", templateType=" + templateType +
                '}';
    }

    public boolean isVisible() {
        return visible;
    }
}
