/*
 * Stand-in for uCrop's GestureCropImageView (no registry serves uCrop): keeps the image covering the crop
 * rectangle (pan and pinch, wheels, rotation) and crops for real: each output pixel is mapped back through
 * the scale, rotation and position to the full-size source, and the result is written to the output Uri.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;

public class GestureCropImageView extends TransformImageView {
    Consumer<Float> ratioListener;
    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX, maxResultImageSizeY;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(currentScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** 0 stands for the image's own ratio, taken once the image is loaded. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio == 0 && bitmap != null ? bitmap.getWidth() / (float) bitmap.getHeight() : ratio;
        if (ratioListener != null && targetAspectRatio > 0) ratioListener.accept(targetAspectRatio);
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = multiplier;
    }

    /**
     * Ignored: wrapping to the crop bounds is instant here, while uCrop animates it over this
     * duration.
     */
    public void setImageToWrapCropBoundsAnimDuration(int duration) {
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultImageSizeY = size;
    }

    public void cancelAllAnimations() {
    }

    /** The crop rectangle in this view's coordinates (from the overlay). */
    public void setCropRect(RectF rect) {
        // The target aspect ratio is left as it was, unlike uCrop, which also sets it to the new
        // rectangle's width over its height.
        boolean first = cropRect.isEmpty();
        cropRect.set(rect);
        if (first && bitmap != null) fit();
        wrapCropBounds();
    }

    @Override
    protected void onImageLaidOut() {
        setTargetAspectRatio(targetAspectRatio);
        if (!cropRect.isEmpty()) fit();
    }

    private void fit() {
        currentAngle = 0;
        currentScale = getMinScale();
        centerX = cropRect.centerX();
        centerY = cropRect.centerY();
        updateMatrix();
    }

    /** Half the extent, in view pixels, of the crop rectangle along the image's axes. */
    private float[] halfExtent() {
        double r = Math.toRadians(currentAngle);
        float c = (float) Math.abs(Math.cos(r)), s = (float) Math.abs(Math.sin(r));
        float w = cropRect.width() / 2, h = cropRect.height() / 2;
        return new float[]{w * c + h * s, w * s + h * c};
    }

    /** The smallest scale at which the unturned image covers the crop rectangle (the whole image, as Reset shows it). */
    public float getMinScale() {
        if (bitmap == null) return 1f;
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    /** The smallest scale at which the turned image still covers the crop rectangle. */
    private float coverScale() {
        float[] e = halfExtent();
        return Math.max(2 * e[0] / bitmap.getWidth(), 2 * e[1] / bitmap.getHeight());
    }

    public float getMaxScale() {
        return getMinScale() * maxScaleMultiplier;
    }

    /** Scales and moves the image just enough to cover the crop rectangle again. */
    public void wrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) return;
        if (currentScale < coverScale()) currentScale = coverScale();
        float[] e = halfExtent();
        double r = Math.toRadians(currentAngle);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float vx = cropRect.centerX() - centerX, vy = cropRect.centerY() - centerY;
        // the crop centre's offset from the image centre, along the image's axes
        float dx = (vx * cos + vy * sin) / currentScale, dy = (-vx * sin + vy * cos) / currentScale;
        float limitX = Math.max(0, bitmap.getWidth() / 2f - e[0] / currentScale);
        float limitY = Math.max(0, bitmap.getHeight() / 2f - e[1] / currentScale);
        dx = Math.max(-limitX, Math.min(limitX, dx)) * currentScale;
        dy = Math.max(-limitY, Math.min(limitY, dy)) * currentScale;
        centerX = cropRect.centerX() - (dx * cos - dy * sin);
        centerY = cropRect.centerY() - (dx * sin + dy * cos);
        updateMatrix();
        if (listener != null) listener.onScale(currentScale);
    }

    /**
     * The scale is clamped into the min and max scale; uCrop's zoomInImage and zoomOutImage leave
     * the image unchanged when the scale is out of range.
     */
    public void zoomInImage(float scale) {
        zoom(scale, cropRect.centerX(), cropRect.centerY());
    }

    public void zoomOutImage(float scale) {
        zoom(scale, cropRect.centerX(), cropRect.centerY());
    }

    private void zoom(float scale, float px, float py) {
        float target = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
        float factor = target / currentScale;
        centerX = px + (centerX - px) * factor;
        centerY = py + (centerY - py) * factor;
        currentScale = target;
        updateMatrix();
        if (listener != null) listener.onScale(currentScale);
    }

    public void postRotate(float deg) {
        postRotate(deg, cropRect.centerX(), cropRect.centerY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only one-finger panning and pinch zoom are handled; uCrop's view also rotates with a
        // two-finger twist and zooms on a double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    updateMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                wrapCropBounds();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Writes the part of the full-size source under the crop rectangle to the output Uri, then reports
     * on the main thread.
     */
    public void saveCroppedImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (bitmap == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("The image is not laid out yet"));
            return;
        }
        wrapCropBounds();
        // the view's state in source pixels: a view pixel covers 1/scale source pixels
        float scale = currentScale / sampleSize, angle = currentAngle, cx = centerX, cy = centerY;
        RectF crop = new RectF(cropRect);
        new Thread(() -> {
            try {
                Bitmap source = decode(inputUri, 1);
                int width = Math.max(1, Math.round(crop.width() / scale));
                int height = Math.max(1, Math.round(crop.height() / scale));
                float shrink = 1f;
                if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
                    shrink = Math.min(1f, Math.min(maxResultImageSizeX / (float) width, maxResultImageSizeY / (float) height));
                }
                int outW = Math.max(1, Math.round(width * shrink)), outH = Math.max(1, Math.round(height * shrink));
                int sw = source.getWidth(), sh = source.getHeight();
                int[] in = new int[sw * sh];
                source.getPixels(in, 0, sw, 0, 0, sw, sh);
                int[] out = new int[outW * outH];
                double r = Math.toRadians(angle);
                float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                for (int j = 0; j < outH; j++) {
                    for (int i = 0; i < outW; i++) {
                        float vx = crop.left + (i + 0.5f) * crop.width() / outW - cx;
                        float vy = crop.top + (j + 0.5f) * crop.height() / outH - cy;
                        float sx = sw / 2f + (vx * cos + vy * sin) / scale;
                        float sy = sh / 2f + (-vx * sin + vy * cos) / scale;
                        minX = Math.min(minX, sx);
                        minY = Math.min(minY, sy);
                        int px = Math.max(0, Math.min(sw - 1, (int) sx)), py = Math.max(0, Math.min(sh - 1, (int) sy));
                        out[j * outW + i] = in[py * sw + px];
                    }
                }
                Bitmap result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                result.setPixels(out, 0, outW, 0, 0, outW, outH);
                try (OutputStream stream = openOutput(outputUri)) {
                    result.compress(format, quality, stream);
                }
                int offsetX = Math.max(0, (int) minX), offsetY = Math.max(0, (int) minY);
                main.post(() -> callback.onBitmapCropped(outputUri, offsetX, offsetY, outW, outH));
            } catch (Exception | OutOfMemoryError e) {
                main.post(() -> callback.onCropFailure(e));
            }
        }).start();
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            java.io.File file = new java.io.File(uri.getPath());
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("Cannot write " + uri);
        return out;
    }
}
