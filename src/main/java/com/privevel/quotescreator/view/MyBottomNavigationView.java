/*
 * Wraps BottomNavigationView so callers get a plain callback on item selection.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MyBottomNavigationView extends BottomNavigationView {
    public MyBottomNavigationView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setListener(ItemSelectedListener listener){
        // The callback does not say which item was chosen.
        setOnItemSelectedListener(item -> {
            listener.onItemSelected();
            // Returning true marks the tapped item as selected.
            return true;
        });
    }

    public interface ItemSelectedListener{
        void onItemSelected();
    }
}
