/*
 * Binds the layout for a single aspect ratio entry: inflate builds it, and bind finds its one
 * required button by id and casts the root to ConstraintLayout. A missing button ends in a
 * NullPointerException that names its id, so no binding exists without it.
 */
package com.yalantis.ucrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.yalantis.ucrop.R;

/**
 * Holds the views of the ucrop_child_aspect_ratio layout.
 */
@SuppressWarnings("unused")
public final class UcropChildAspectRatioBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton textView;

  private UcropChildAspectRatioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static UcropChildAspectRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcropChildAspectRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attach is false; parent only supplies layout
    // parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ucrop_child_aspect_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcropChildAspectRatioBinding bind(@NonNull View rootView) {
    // The lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out skips the return and falls through to the error, with id left at the lookup
    // that failed.
    missingId: {
      id = R.id.text_view;
      MaterialButton textView = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type surfaces as ClassCastException only after
      // the button was found.
      return new UcropChildAspectRatioBinding((ConstraintLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
