/*
 * Binds the single-item upgrade view: inflate builds the tree, optionally under a parent, and the
 * constructor resolves the image, three text views and the buy, unlock-all and restore buttons by
 * id once. Unlike the other bindings here, inflate takes a parent, which supplies the layout
 * parameters for the root.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privevel.quotescreator.R;

/**
 * Holds the views of the fragment_upgrade_single layout.
 */
public final class FragmentUpgradeSingleBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView description;
  @NonNull
  public final TextView message;
  @NonNull
  public final Button buttonBuy;
  @NonNull
  public final Button buttonUnlockAll;
  @NonNull
  public final Button buttonRestore;

  private FragmentUpgradeSingleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    image = rootView.findViewById(R.id.image);
    title = rootView.findViewById(R.id.title);
    description = rootView.findViewById(R.id.description);
    message = rootView.findViewById(R.id.message);
    buttonBuy = rootView.findViewById(R.id.buttonBuy);
    buttonUnlockAll = rootView.findViewById(R.id.buttonUnlockAll);
    buttonRestore = rootView.findViewById(R.id.buttonRestore);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For a fragment's view, pass the container with attachToParent false, because the fragment
   * manager adds the view itself; the container then only provides the root's layout parameters.
   */
  @NonNull
  public static FragmentUpgradeSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return new FragmentUpgradeSingleBinding(
        (LinearLayout) inflater.inflate(R.layout.fragment_upgrade_single, parent, attachToParent));
  }
}
