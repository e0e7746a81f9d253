/*
 * Stand-in for uCrop's TransformImageView (no registry serves uCrop): loads the input image off the main
 * thread (downsampled to the max bitmap size, EXIF orientation applied) and shows it scaled by
 * currentScale, turned by currentAngle about its centre, with that centre at (centerX, centerY).
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends AppCompatImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener listener;
    protected Bitmap bitmap;
    /** How many source pixels one pixel of the shown bitmap stands for. */
    protected int sampleSize = 1;
    protected Uri inputUri, outputUri;
    protected float currentScale = 1f, currentAngle, centerX, centerY;
    private int maxBitmapSize;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public void setImageUri(Uri input, Uri output) throws Exception {
        inputUri = input;
        outputUri = output;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = open(input)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                // With no size set this falls back to a fixed 2048; uCrop derives its limit from
                // the display size instead.
                int max = maxBitmapSize > 0 ? maxBitmapSize : 2048;
                int sample = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > max) sample *= 2;
                Bitmap decoded = decode(input, sample);
                final int size = sample;
                main.post(() -> {
                    sampleSize = size;
                    bitmap = decoded;
                    setImageBitmap(decoded);
                    onImageLaidOut();
                    listener.onLoadComplete();
                });
            } catch (Exception e) {
                main.post(() -> listener.onLoadFailure(e));
            }
        }).start();
    }

    protected InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    /** The image at 1/sample of its size, turned upright by its EXIF orientation. */
    protected Bitmap decode(Uri uri, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = open(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) throw new IOException("Cannot decode " + uri);
        int degrees;
        try (InputStream in = open(uri)) {
            // Only the EXIF rotation is applied, so a mirrored orientation stays mirrored; uCrop's
            // loader also undoes the flip.
            degrees = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) return decoded;
        Matrix rotation = new Matrix();
        rotation.setRotate(degrees);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
    }

    /** Called once the bitmap is set. */
    protected void onImageLaidOut() {
    }

    /** Turns the image by deg about (px, py). */
    public void postRotate(float deg, float px, float py) {
        double r = Math.toRadians(deg);
        float dx = centerX - px, dy = centerY - py;
        centerX = px + (float) (dx * Math.cos(r) - dy * Math.sin(r));
        centerY = py + (float) (dx * Math.sin(r) + dy * Math.cos(r));
        currentAngle += deg;
        updateMatrix();
        if (listener != null) listener.onRotate(currentAngle);
    }

    protected void updateMatrix() {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(currentScale, currentScale);
        matrix.postRotate(currentAngle);
        matrix.postTranslate(centerX, centerY);
        setImageMatrix(matrix);
    }
}
