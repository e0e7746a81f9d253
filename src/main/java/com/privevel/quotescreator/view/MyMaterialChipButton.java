package com.privevel.quotescreator.view;

import com.google.android.material.color.MaterialColors;


import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.privevel.quotescreator.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MyMaterialChipButton extends MaterialButton {
    /**
     * Stroke width when selected; unselected chips derive theirs from half this value.
     */
    public final int strokeWidthPx;

    public MyMaterialChipButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MyMaterialChipButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.strokeWidthPx = getResources().getDimensionPixelSize(R.dimen.chipStrokeWidth);
        // The same colour lookup with the same fallback feeds the background, text and stroke, so
        // they stay matched.
        setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, -3355444), getResources().getInteger(R.integer.chipBackgroundAlpha))));
        setTextColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, -3355444));
        setTypeface(ResourcesCompat.getFont(context, R.font.default_main));
        // Every corner uses the chipCornerSize dimension.
        setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, getResources().getDimensionPixelSize(R.dimen.chipCornerSize)).build());
    }

    public MyMaterialChipButton(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? com.google.android.material.R.attr.materialButtonOutlinedStyle : i);
    }

    @Override // android.view.View
    public void setSelected(boolean z) {
        super.setSelected(z);
        setStrokeColor(ColorStateList.valueOf(isSelected() ? MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, -3355444) : ColorUtils.setAlphaComponent(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, -3355444), 51)));
        setStrokeWidth(isSelected() ? this.strokeWidthPx : Math.round(this.strokeWidthPx * 0.5f));
    }
}
