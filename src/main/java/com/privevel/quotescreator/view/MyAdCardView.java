/*
 * Gives a card with square corners that reports its height to an optional listener after every
 * layout pass. The report comes even when the size has not changed.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

public class MyAdCardView extends MaterialCardView {

    public HeightListener listener;

    public MyAdCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setRadius(0F);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(listener!=null){
            // Fires on every layout, so the listener may get the same height repeatedly.
            listener.onHeightChanged(getHeight());
        }
    }

    public interface HeightListener{
        void onHeightChanged(int newHeight);
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }
}
