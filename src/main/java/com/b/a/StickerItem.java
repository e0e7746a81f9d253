/*
 * An immutable wrapper holding one Sticker reference, set once at construction.
 */
package com.b.a;

/** The sticker an edit or delete is about. */
public class StickerItem {
    public final Sticker sticker;

    public StickerItem(Sticker sticker) {
        this.sticker = sticker;
    }
}
