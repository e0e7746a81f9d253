/*
 * Stand-in for the android-cropimage library's CropImage screen: without user interaction it takes the
 * largest centred area of the source image with the asked aspect ratio, scales it to fit outputX × outputY
 * (when given), writes it as PNG to the "output" Uri and returns RESULT_OK; an unreadable source gives
 * RESULT_CANCELED.
 */
package me.villani.lorenzo.android.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the data, output, aspect and output size extras are read; outlineColor is never
        // read, unlike the library's screen, which draws the crop outline in it.
        Uri output = getIntent().getParcelableExtra("output");
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int ax = Math.max(1, getIntent().getIntExtra("aspectX", 1));
            int ay = Math.max(1, getIntent().getIntExtra("aspectY", 1));
            int width = Math.min(source.getWidth(), source.getHeight() * ax / ay);
            int height = width * ay / ax;
            Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            int ox = getIntent().getIntExtra("outputX", 0);
            int oy = getIntent().getIntExtra("outputY", 0);
            if (ox > 0 && oy > 0) {
                float scale = Math.min((float) ox / width, (float) oy / height);
                crop = Bitmap.createScaledBitmap(crop, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new android.content.Intent().setData(output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
