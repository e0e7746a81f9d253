/*
 * Binds the unlock screen rooted at a FrameLayout: inflate creates the tree without a parent, and
 * the constructor resolves thirteen views by id once. They cover a coordinator with a collapsing
 * app bar, image and animation views, title texts, a content area, two unlock buttons, two back
 * buttons and a LoadingLayout from the app's progress library.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.privevel.android.progress.dialog.LoadingLayout;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the remove_ads_watermark layout.
 */
public final class RemoveAdsWatermarkBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final CoordinatorLayout layoutContainer;
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final ImageView ivImage;
  @NonNull
  public final ImageView ivAnimation;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSubTitle;
  @NonNull
  public final LinearLayout layoutContent;
  @NonNull
  public final MaterialButton btnUnlockItem;
  @NonNull
  public final MaterialButton btnUnlockAll;
  @NonNull
  public final FloatingActionButton btnBack;
  @NonNull
  public final FloatingActionButton btnBackCollapsed;
  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * The lookups start at the root rather than at layoutContainer, so views nested deep inside the
   * collapsing toolbar or the content area are found as well.
   */
  private RemoveAdsWatermarkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    layoutContainer = rootView.findViewById(R.id.layoutContainer);
    appBarLayout = rootView.findViewById(R.id.appBarLayout);
    collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
    ivImage = rootView.findViewById(R.id.ivImage);
    ivAnimation = rootView.findViewById(R.id.ivAnimation);
    tvTitle = rootView.findViewById(R.id.tvTitle);
    tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
    layoutContent = rootView.findViewById(R.id.layoutContent);
    btnUnlockItem = rootView.findViewById(R.id.btnUnlockItem);
    btnUnlockAll = rootView.findViewById(R.id.btnUnlockAll);
    btnBack = rootView.findViewById(R.id.btnBack);
    btnBackCollapsed = rootView.findViewById(R.id.btnBackCollapsed);
    loadingLayout = rootView.findViewById(R.id.loadingLayout);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveAdsWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast needs a FrameLayout root; because the tree is not attached, root layout attributes
    // that need a parent are dropped.
    return new RemoveAdsWatermarkBinding(
        (FrameLayout) inflater.inflate(R.layout.remove_ads_watermark, null, false));
  }
}
