/*
 * A single Glide call: the request is tied to the view, and resource ids load like any other
 * image.
 */
package util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an app image into a view through Glide. */
public final class ImageLoader {
    public static void loadImage(ImageView view, int drawableRes) {
        Glide.with(view).load(drawableRes).into(view);
    }
}
