/*
 * Binds the upgrade screen, whose root is a ConstraintLayout: inflate creates the tree without a
 * parent, and the constructor resolves each of the ten child views by id once. Callers then read
 * the close icon, preview image, texts, purchase and restore buttons and the progress indicator
 * from public fields, and place getRoot where the screen is shown.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_upgrade_to_pro layout.
 */
public final class ActivityUpgradeToProBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView imageViewClose;
  @NonNull
  public final ImageView previewImage;
  @NonNull
  public final TextView textViewTitle;
  @NonNull
  public final TextView textViewSubtitle;
  @NonNull
  public final TextView textViewFeature1;
  @NonNull
  public final TextView textViewFeature2;
  @NonNull
  public final TextView textViewPayOnce;
  @NonNull
  public final MaterialButton buttonPurchase;
  @NonNull
  public final MaterialButton buttonRestore;
  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * Each lookup searches the whole tree under the root, so ids must be unique within the layout,
   * or the first match found is the one bound.
   */
  private ActivityUpgradeToProBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    imageViewClose = rootView.findViewById(R.id.imageViewClose);
    previewImage = rootView.findViewById(R.id.previewImage);
    textViewTitle = rootView.findViewById(R.id.textViewTitle);
    textViewSubtitle = rootView.findViewById(R.id.textViewSubtitle);
    textViewFeature1 = rootView.findViewById(R.id.textViewFeature1);
    textViewFeature2 = rootView.findViewById(R.id.textViewFeature2);
    textViewPayOnce = rootView.findViewById(R.id.textViewPayOnce);
    buttonPurchase = rootView.findViewById(R.id.buttonPurchase);
    buttonRestore = rootView.findViewById(R.id.buttonRestore);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeToProBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast throws ClassCastException if the layout's root element is anything other than a
    // ConstraintLayout.
    return new ActivityUpgradeToProBinding(
        (ConstraintLayout) inflater.inflate(R.layout.activity_upgrade_to_pro, null, false));
  }
}
