/*
 * Callbacks for sticker editing events: edit, select, delete, tap, flip and duplicate, plus move
 * offsets, rotation, scale and new text.
 */
package com.b.a;

public interface StickerListener {
    void onEdit(StickerItem sticker);
    void onSelect(TextSticker textSticker);
    void onDelete(StickerItem sticker);
    void onTap();
    void onFlip(TextSticker textSticker);
    void onDuplicate(TextSticker textSticker);
    void onMove(float dx, float dy);
    void onRotate(float degrees);
    void onScale(float scale);
    void onText(String text);
}
