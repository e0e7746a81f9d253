/*
 * decode opens the path as an asset or through the content resolver and decodes it on the calling
 * thread. load and loadUrl show the result, and loadBlurred runs a two-pass box blur on it first.
 * Any failure leaves the view's image as it was.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/** Shows images from "file://" paths (assets under file:///android_asset/) or content Uris in an ImageView. */
public final class ImageLoader {
    private static final String ASSET = "file:///android_asset/";

    public static Bitmap decode(ImageView view, String path) {
        try (InputStream in = path.startsWith(ASSET)
                ? view.getContext().getAssets().open(path.substring(ASSET.length()))
                : view.getContext().getContentResolver().openInputStream(Uri.parse(path))) {
            // decodeStream returns null for data it cannot decode; the catch also returns null for
            // a missing file or a null path.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void load(ImageView view, String path) {
        Bitmap bitmap = decode(view, path);
        if (bitmap != null) view.setImageBitmap(bitmap);
    }

    public static void loadUrl(ImageView view, String url) {
        load(view, url);
    }

    /** The image box-blurred with the given radius in pixels. */
    public static void loadBlurred(ImageView view, String path, float radius) {
        Bitmap source = decode(view, path);
        if (source == null) return;
        // The radius is rounded and kept at least 1: 0.3 gives 1, and 2.6 gives 3.
        int w = source.getWidth(), h = source.getHeight(), r = Math.max(1, Math.round(radius));
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        // The horizontal pass writes into out and the vertical pass writes back into in, so in
        // holds the final pixels.
        boxBlur(in, out, w, h, r, true);
        boxBlur(out, in, w, h, r, false);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(in, 0, w, 0, 0, w, h);
        view.setImageBitmap(blurred);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts the pixels actually summed:
                // with r = 1, the first pixel averages only itself and its right neighbour.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned, whereas >> would carry the sign bit of opaque
                    // colours.
                    a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
                }
                // Integer division truncates each channel's average before the channels are packed
                // back together.
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
