/*
 * Every failure yields null instead of an exception, so callers have to provide their own
 * fallback.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Typefaces from the app's assets or from font files; null when the font cannot be read. Not in package fonts (as
 * the callers named it): a fonts/ folder on the classpath would replace Robolectric's system fonts.
 */
public final class FontLoader {
    public static Typeface getTypeface(Context context, String assetPath) {
        try {
            // createFromAsset throws a RuntimeException when the asset is missing, and the catch
            // below handles it.
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Typeface getCustomTypeface(Context context, String filePath) {
        try {
            // The isFile check turns a missing path or a directory into null before Typeface is
            // called.
            return new File(filePath).isFile() ? Typeface.createFromFile(filePath) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A custom font from customFolder (a file), else a bundled one from defaultFolder (assets). */
    public static Typeface loadTypeface(String font, Context context, String defaultFolder, String customFolder, boolean custom) {
        // The folder and font are joined by plain concatenation, so the folder must end with a
        // separator, as in "fonts/" + "Century Gothic.ttf".
        return custom ? getCustomTypeface(context, customFolder + font) : getTypeface(context, defaultFolder + font);
    }
}
