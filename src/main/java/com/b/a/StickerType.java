/*
 * Kinds of sticker. TextSticker defaults to TEXT and writes the constant's name into its JSON.
 */
package com.b.a;

public enum StickerType {
    TEXT, ARTWORK, STICKER, LOGO, OTHER
}
