/*
 * Tags each gallery entry so code can tell the five kinds apart.
 */
package types;

/** What a gallery entry stands for: a template image, a loaded bitmap, or one of the picker entries. */
public enum ItemType {
    ITEM, BITMAP, COLOR_PICKER, GRADIENT_PICKER, MORE_TEMPLATE
}
