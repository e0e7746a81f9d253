package xa;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the fonts layout.
 */
public final class FontsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FontsBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.container = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fonts, null, false));
  }

  @NonNull
  public static FontsBinding bind(@NonNull View rootView) {
    return new FontsBinding((CoordinatorLayout) rootView, rootView.findViewById(R.id.recyclerView),
        rootView.findViewById(R.id.toolbar));
  }
}
