/*
 * Stand-in for the android-cropimage library's CropImageIntentBuilder (not served by a registry): builds
 * the intent of CropImage, which crops the source image to the aspect ratio and writes the output file.
 */
package me.villani.lorenzo.android.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CropImageIntentBuilder {
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private Uri sourceImage;
    private int outlineColor;

    public CropImageIntentBuilder(int aspectX, int aspectY, Uri saveUri, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.saveUri = saveUri;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public CropImageIntentBuilder setOutlineColor(int color) {
        outlineColor = color;
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri uri) {
        sourceImage = uri;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, CropImage.class).setData(sourceImage)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
                .putExtra("outputX", outputX).putExtra("outputY", outputY)
                .putExtra("outlineColor", outlineColor).putExtra("output", saveUri);
    }
}
