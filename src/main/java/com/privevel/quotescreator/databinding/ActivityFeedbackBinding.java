/*
 * Gives typed access to the feedback screen's views: inflate builds the view tree, the constructor
 * looks up the toolbar, category spinner, message layout and message field once by id, and getRoot
 * returns the tree for the caller to show. Callers then read the public fields instead of
 * searching the tree themselves.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_feedback layout.
 */
public final class ActivityFeedbackBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final Spinner categorySpinner;
  @NonNull
  public final TextInputLayout messageLayout;
  @NonNull
  public final TextInputEditText messageEdit;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    categorySpinner = rootView.findViewById(R.id.categorySpinner);
    messageLayout = rootView.findViewById(R.id.messageLayout);
    messageEdit = rootView.findViewById(R.id.messageEdit);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attach false, the inflater returns the new root itself, and the cast
    // needs that root to be a LinearLayout; root layout attributes that depend on a parent are not
    // applied.
    return new ActivityFeedbackBinding((LinearLayout) inflater.inflate(R.layout.activity_feedback, null, false));
  }
}
