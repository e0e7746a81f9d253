/*
 * Binds the settings list screen: inflate produces a detached tree rooted at a LinearLayout, the
 * constructor fetches the toolbar and the RecyclerView by id, and getRoot hands back that root.
 */
package com.privevel.quotescreator.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_setting layout.
 */
public final class ActivitySettingBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final RecyclerView recyclerView;

  private ActivitySettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent keeps the tree unattached, so the caller decides where the root goes.
    return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
  }
}
