package com.privevel.quotescreator.view;


import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privevel.quotescreator.R;


import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpgradeShortDescription extends ConstraintLayout {
    public TextView descriptionView;

    public UpgradeShortDescription(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public UpgradeShortDescription(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Every constructor path ends here, so the layout is always inflated and the attributes
        // always read.
        readAttributes(attributeSet);
    }

    public UpgradeShortDescription(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        // Inflation must come first, because the icon and description lookups below need the
        // inflated children.
        View.inflate(getContext(), R.layout.upgrade_short_description, this);
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        this.descriptionView = (TextView) findViewById(R.id.description);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.UpgradeShortDescription);
        try {
            String string = obtainStyledAttributes.getString(R.styleable.UpgradeShortDescription_android_text);
            int resourceId = obtainStyledAttributes.getResourceId(R.styleable.UpgradeShortDescription_android_src, 0);
            // A resource id of 0 means the icon attribute is absent, so the layout's own drawable
            // stays.
            if (resourceId != 0) {
                iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), resourceId));
            }
            TextView textView = this.descriptionView;
            if (textView != null) {
                textView.setText(string);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Multiplies the current description size by f in pixels (unit 0 is COMPLEX_UNIT_PX). Calls
     * compound: two calls with 1.5 give 2.25 times the original size.
     */
    public final void setTextSize(float f) {
        TextView textView = this.descriptionView;
        float textSize = textView != null ? textView.getTextSize() : getResources().getDimensionPixelSize(R.dimen.descriptionTextSize);
        TextView textView2 = this.descriptionView;
        if (textView2 != null) {
            textView2.setTextSize(0, textSize * f);
        }
    }
}
