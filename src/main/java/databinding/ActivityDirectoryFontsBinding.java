/*
 * Holds the root and three views of activity_directory_fonts that its caller passes in. Unlike the
 * other bindings, it has no inflate and no getter for its root.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/** The views of the activity_directory_fonts layout, looked up by DirectoryFontsActivity. */
public final class ActivityDirectoryFontsBinding {
  @NonNull
  private final CoordinatorLayout rootView;
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is public and checks nothing. The caller must find and pass each view, and
   * rootView is kept only privately.
   */
  public ActivityDirectoryFontsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
