/*
 * Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage 2.1.0), whose OpenGL renderer
 * cannot run under Robolectric: it keeps the real GPUImage filter it is given (so the filter settings flow
 * through the real filter classes) and draws the image unfiltered, scaled as GPUImage.ScaleType asks.
 */
package com.privevel.quotescreator.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends ImageView {
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    /** Loads file:, content: and android.resource://package/drawable/name images. */
    public void setImage(Uri uri) {
        Bitmap bitmap;
        if ("android.resource".equals(uri.getScheme()) && uri.getPathSegments().size() == 2) {
            int id = getResources().getIdentifier(uri.getLastPathSegment(), uri.getPathSegments().get(0), uri.getAuthority());
            bitmap = BitmapFactory.decodeResource(getResources(), id);
        } else if ("file".equals(uri.getScheme())) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } else {
            // Decodes in this call and throws IllegalArgumentException when the decode fails;
            // GPUImage loads a Uri on a background task.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + uri);
        }
        setImageBitmap(bitmap);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        invalidate();
    }

    /** The view as drawn, at its size. */
    public Bitmap capture() {
        // GPUImageView's own capture reads the GL frame back, blocks until it is ready and
        // declares InterruptedException; this one draws in the call and never throws that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
