/*
 * Binds the preference screen's layout: inflate creates a detached tree whose root must be a
 * LinearLayout, and the constructor resolves the app bar, toolbar and content container once by id
 * so callers can use them directly.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_preference_screen layout.
 */
public final class ActivityPreferenceScreenBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final FrameLayout scrollView;

  private ActivityPreferenceScreenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    appBarLayout = rootView.findViewById(R.id.appBarLayout);
    toolbar = rootView.findViewById(R.id.toolbar);
    // The view with this id is held as a FrameLayout, so the layout must declare a FrameLayout or
    // a subclass there; a ScrollView qualifies, since it extends FrameLayout.
    scrollView = rootView.findViewById(R.id.scrollView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferenceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityPreferenceScreenBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_preference_screen, null, false));
  }
}
