/*
 * A callback interface with a single method, so a lambda can implement it.
 */
package drag;

/** A font of the own list was tapped: its file name, folder, whether it is custom, and its row. */
public interface OnFontSelectedListener {
    void onFontSelected(String fontName, String fontDir, boolean isCustom, int position);
}
