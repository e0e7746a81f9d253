/*
 * A compound view that inflates an icon and a description text into itself and fills them from the
 * android:src and android:text attributes in XML. The constructor reads the attributes at once,
 * and setTextSize later scales the description's current size.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privevel.quotescreator.R;

public final class UpgradeShortDescription extends ConstraintLayout {
    public TextView descriptionView;

    public UpgradeShortDescription(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UpgradeShortDescription(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(attributeSet);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        // Inflating with this view as the root attaches the layout's children here, and that must
        // happen before findViewById can find the icon and description.
        View.inflate(getContext(), R.layout.upgrade_short_description, this);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        this.descriptionView = (TextView) findViewById(R.id.description);
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.UpgradeShortDescription);
        try {
            String string = attributes.getString(R.styleable.UpgradeShortDescription_android_text);
            // A resource id of 0 means no src was given, so the icon keeps whatever the layout
            // sets.
            int resourceId = attributes.getResourceId(R.styleable.UpgradeShortDescription_android_src, 0);
            if (resourceId != 0) {
                iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), resourceId));
            }
            TextView textView = this.descriptionView;
            if (textView != null) {
                textView.setText(string);
            }
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if reading an
            // attribute throws.
            attributes.recycle();
        }
    }

    /**
     * Multiplies the current description size by factor in pixels. Calls
     * compound: two calls with 1.5 give 2.25 times the original size.
     */
    public final void setTextSize(float factor) {
        TextView textView = this.descriptionView;
        float textSize = textView != null ? textView.getTextSize() : getResources().getDimensionPixelSize(R.dimen.descriptionTextSize);
        TextView textView2 = this.descriptionView;
        if (textView2 != null) {
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX; for example,
            // 42 px with factor 1.5 becomes 63 px. The one-argument setTextSize would read the
            // value as sp and rescale it.
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * factor);
        }
    }
}
