/*
 * A mutable holder with no logic: each field is set and read on its own, so keeping the bitmap,
 * its canvas and the value consistent is up to the caller.
 */
package colorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A drawn bitmap, its canvas and the value it was drawn for. */
public class BitmapCache {
    private Bitmap bitmap;
    private Canvas canvas;
    private float value;

    public Bitmap getBitmap() { return bitmap; }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public Canvas getCanvas() { return canvas; }

    public void setCanvas(Canvas canvas) { this.canvas = canvas; }

    public float getValue() { return value; }

    public void setValue(float value) { this.value = value; }
}
