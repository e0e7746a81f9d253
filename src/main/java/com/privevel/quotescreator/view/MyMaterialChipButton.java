/*
 * An outlined button styled as a chip from the theme and resources: a translucent colorPrimary
 * fill, colorPrimary text, the default_main font and corners rounded by chipCornerSize. Selection
 * changes only the outline. colorPrimary falls back to light gray when the theme has no value for
 * it.
 */
package com.privevel.quotescreator.view;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.privevel.quotescreator.R;

public final class MyMaterialChipButton extends MaterialButton {
    public final int strokeWidthPx;

    public MyMaterialChipButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, com.google.android.material.R.attr.materialButtonOutlinedStyle);
    }

    public MyMaterialChipButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // strokeWidthPx is read once here; setSelected uses it as the stroke width for the
        // selected state.
        this.strokeWidthPx = getResources().getDimensionPixelSize(R.dimen.chipStrokeWidth);
        // Only the alpha byte of the primary color is replaced, using the chipBackgroundAlpha
        // integer resource.
        setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, Color.LTGRAY), getResources().getInteger(R.integer.chipBackgroundAlpha))));
        setTextColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, Color.LTGRAY));
        setTypeface(ResourcesCompat.getFont(context, R.font.default_main));
        setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, getResources().getDimensionPixelSize(R.dimen.chipCornerSize)).build());
    }

    @Override // android.view.View
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // When selected, the stroke is the full-opacity primary color at full width. When not
        // selected, the stroke is the primary color at alpha 51 of 255 and half the width,
        // rounded; for example, 3 px becomes 2 px because 1.5 rounds up.
        setStrokeColor(ColorStateList.valueOf(isSelected() ? MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, Color.LTGRAY) : ColorUtils.setAlphaComponent(MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimary, Color.LTGRAY), 51)));
        setStrokeWidth(isSelected() ? this.strokeWidthPx : Math.round(this.strokeWidthPx * 0.5f));
    }
}
