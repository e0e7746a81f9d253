/*
 * Wraps the aspect ratio layout, whose root is a FrameLayout with no children bound by id; inflate
 * builds the layout and bind only checks and casts the root.
 */
package com.yalantis.ucrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.R;

/**
 * Holds the root view of the ucrop_aspect_ratio layout.
 */
@SuppressWarnings("unused")
public final class UcropAspectRatioBinding {
  @NonNull
  private final FrameLayout rootView;

  private UcropAspectRatioBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static UcropAspectRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcropAspectRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflater returns the layout's root, not parent; asking to attach
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.ucrop_aspect_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcropAspectRatioBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so null is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UcropAspectRatioBinding((FrameLayout) rootView);
  }
}
