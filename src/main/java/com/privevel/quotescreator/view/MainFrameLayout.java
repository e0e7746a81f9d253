/*
 * A FrameLayout with no behavior of its own; both constructors pass straight to FrameLayout, with
 * default style 0 when none is given.
 */
package com.privevel.quotescreator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MainFrameLayout extends FrameLayout {
    public MainFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MainFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
