package com.privevel.quotescreator.view;

import F3.n_2;

import ui.DimenIds;
import ui.FontIds;
import ui.IntegerIds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

import y6.g_2;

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
        this.strokeWidthPx = getResources().getDimensionPixelSize(DimenIds.chipStrokeWidth);
        // The same colour lookup with the same fallback feeds the background, text and stroke, so
        // they stay matched.
        setBackgroundTintList(ColorStateList.valueOf(I.a_2.k(n_2.e(this, v3.b_2.q, -3355444), getResources().getInteger(IntegerIds.chipBackgroundAlpha))));
        setTextColor(n_2.e(this, v3.b_2.q, -3355444));
        setTypeface(H.h_2.g(context, FontIds.chipFont));
        // Every corner uses the chipCornerSize dimension.
        setShapeAppearanceModel(S3.m_2.a().q(0, getResources().getDimensionPixelSize(DimenIds.chipCornerSize)).m());
    }

    public MyMaterialChipButton(Context context, AttributeSet attributeSet, int i, int i2, g_2 defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? v3.b_2.G : i);
    }

    @Override // android.view.View
    public void setSelected(boolean z) {
        super.setSelected(z);
        setStrokeColor(ColorStateList.valueOf(isSelected() ? n_2.e(this, v3.b_2.q, -3355444) : I.a_2.k(n_2.e(this, v3.b_2.q, -3355444), 51)));
        setStrokeWidth(isSelected() ? this.strokeWidthPx : A6.a_2.a(this.strokeWidthPx * 0.5f));
    }
}
