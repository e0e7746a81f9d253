/*
 * Test helper that starts a bare activity under the app theme and builds a custom view from
 * name/value attribute pairs, the way the inflater handles a layout tag. It then attaches the view
 * to a parent and runs one measure and layout pass at 1080 by 1920, so the view has its size
 * before the test uses it.
 */
package com.privevel.quotescreator.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/** Inflates a control the way a layout tag does (LayoutInflater.createView with the tag's attributes) into a started activity. */
public final class Layouts {
    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.privevel.quotescreator.R.style.AppTheme);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflate(Activity activity, Class<T> type, ViewGroup parent, int width, int height, String... attrs) throws Exception {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // attrs holds name, value pairs, and an odd count throws at attrs[i + 1]. A name starting
        // with "android:" is looked up in the framework package and any other name in the app's
        // package.
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute(activity.getResources().getIdentifier(attrs[i], "attr",
                    attrs[i].startsWith("android:") ? "android" : activity.getPackageName()), attrs[i + 1]);
        }
        AttributeSet set = builder.build();
        // With a null prefix, createView needs the fully qualified class name, hence
        // type.getName().
        T view = (T) LayoutInflater.from(activity).createView(type.getName(), null, set);
        // With no parent given, a new FrameLayout becomes the content view; a parent that is
        // passed in is not attached here.
        if (parent == null) {
            parent = new FrameLayout(activity);
            activity.setContentView(parent);
        }
        // width and height become the child's layout params in pixels.
        parent.addView(view, new FrameLayout.LayoutParams(width, height));
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);
        return view;
    }
}
