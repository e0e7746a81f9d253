/*
 * View binding for the rating dialog layout. inflate builds the tree with no parent, and the
 * constructor looks up each child by id once, exposing the title, description, rating bar,
 * outlined text input, button row and both buttons as final fields. The root is a
 * ConstraintLayout, and getRoot returns it with that type.
 */
package com.privevel.android.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privevel.android.rating.R;

/**
 * Holds the views of the dialog_rating layout.
 */
public final class DialogRatingBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView textViewTitle;
  @NonNull
  public final TextView dialogRatingDescription;
  @NonNull
  public final RatingBar dialogRatingRatingBar;
  @NonNull
  public final TextInputLayout textInputLayoutOutlineBox;
  @NonNull
  public final TextInputEditText textInputEditLayoutOutlineBox;
  @NonNull
  public final LinearLayout layoutController;
  @NonNull
  public final Button buttonNegative;
  @NonNull
  public final Button buttonPositive;

  private DialogRatingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    textViewTitle = rootView.findViewById(R.id.textViewTitle);
    dialogRatingDescription = rootView.findViewById(R.id.dialogRatingDescription);
    dialogRatingRatingBar = rootView.findViewById(R.id.dialogRatingRatingBar);
    textInputLayoutOutlineBox = rootView.findViewById(R.id.textInputLayoutOutlineBox);
    textInputEditLayoutOutlineBox = rootView.findViewById(R.id.textInputEditLayoutOutlineBox);
    layoutController = rootView.findViewById(R.id.layoutController);
    buttonNegative = rootView.findViewById(R.id.buttonNegative);
    buttonPositive = rootView.findViewById(R.id.buttonPositive);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to build LayoutParams from, so the root's layout_
    // attributes are dropped; the cast throws if the layout's root is not a ConstraintLayout.
    return new DialogRatingBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_rating, null, false));
  }
}
