/*
 * Stand-in for uCrop's UCropView (no registry serves uCrop): the crop image under the crop overlay, the
 * overlay's rectangle following the image's target ratio and the image cropping to the overlay's rectangle.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children get null attributes, unlike uCrop, which applies the view's styled attributes
        // to both image and overlay.
        cropImageView = new GestureCropImageView(context, null);
        overlayView = new OverlayView(context, null);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropImageView.ratioListener = overlayView::setTargetAspectRatio;
        overlayView.rectListener = cropImageView::setCropRect;
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
