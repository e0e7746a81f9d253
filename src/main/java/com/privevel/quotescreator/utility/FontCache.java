/*
 * Keeps each Typeface in a static map keyed by asset path, so a font is read from assets once per
 * process. A path whose createFromAsset throws is never stored, so every later call tries again
 * and returns null again.
 */
package com.privevel.quotescreator.utility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from assets, each created once; null when the asset is not a loadable font. */
public class FontCache {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String assetPath) {
        if (!cache.containsKey(assetPath)) {
            try {
                cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
            } catch (RuntimeException e) {
                return null;
            }
        }
        return cache.get(assetPath);
    }
}
