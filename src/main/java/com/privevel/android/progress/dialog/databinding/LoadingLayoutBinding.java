/*
 * View binding for the loading overlay layout. inflate or bind looks up each child by id once and
 * keeps it in a final field, so callers reach the overlay, progress indicator, message, divider
 * and cancel button without repeated findViewById calls. The layout's root must be a FrameLayout.
 */
package com.privevel.android.progress.dialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.privevel.android.progress.dialog.R;

/**
 * Holds the views of the loading_layout layout.
 */
public final class LoadingLayoutBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View overlay;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final CircularProgressIndicator progressIndicator;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final View divider;
  @NonNull
  public final Button cancelButton;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private LoadingLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    overlay = rootView.findViewById(R.id.overlay);
    container = rootView.findViewById(R.id.container);
    contentLayout = rootView.findViewById(R.id.contentLayout);
    progressIndicator = rootView.findViewById(R.id.progressIndicator);
    messageText = rootView.findViewById(R.id.messageText);
    divider = rootView.findViewById(R.id.divider);
    cancelButton = rootView.findViewById(R.id.cancelButton);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added by hand below, so the result is the
    // inflated view itself rather than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      // Only done when asked; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given root is not a FrameLayout.
    return new LoadingLayoutBinding((FrameLayout) rootView);
  }
}
