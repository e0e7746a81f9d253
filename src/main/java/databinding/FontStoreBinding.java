/*
 * Inflates font_store detached and keeps its FrameLayout root plus seven views. These are the
 * toolbar, a languages list, a fonts list, a changes bar with its action button, the bottom
 * navigation and a progress overlay.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the font_store layout.
 */
public final class FontStoreBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final RecyclerView recyclerViewLanguages;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout layoutChanges;
  @NonNull
  public final Button actionButton;
  @NonNull
  public final BottomNavigationView bottomNavigationView;
  @NonNull
  public final FrameLayout progressFrame;

  private FontStoreBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // container is the root itself rather than a child found by id, so container and getRoot()
    // return the same FrameLayout.
    container = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    // The ids in this layout are camelCase, such as recyclerViewLanguages and progressFrame, while
    // the other layouts use snake_case. An id renamed in font_store must be renamed here too.
    recyclerViewLanguages = rootView.findViewById(R.id.recyclerViewLanguages);
    recyclerView = rootView.findViewById(R.id.recyclerView);
    layoutChanges = rootView.findViewById(R.id.layoutChanges);
    actionButton = rootView.findViewById(R.id.actionButton);
    bottomNavigationView = rootView.findViewById(R.id.bottomNavigationView);
    progressFrame = rootView.findViewById(R.id.progressFrame);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires font_store's root to be a FrameLayout; any other root throws
    // ClassCastException.
    return new FontStoreBinding((FrameLayout) inflater.inflate(R.layout.font_store, null, false));
  }
}
