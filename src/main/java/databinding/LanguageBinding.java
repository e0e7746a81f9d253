/*
 * Inflates the language layout, optionally adds it to a parent, and keeps its CoordinatorLayout
 * root with the app bar, toolbar and list found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.privevel.quotescreator.R;

/** The views of the language layout that LanguageActivity uses. */
public final class LanguageBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final RecyclerView recyclerView;

  private LanguageBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.appBar = rootView.findViewById(R.id.appBar);
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached: there is no parent and nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // LayoutInflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Adding happens on the next line instead, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the language layout's root to be a CoordinatorLayout.
    return new LanguageBinding((CoordinatorLayout) root);
  }
}
