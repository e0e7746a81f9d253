/*
 * Inflates activity_quotes without a parent and keeps four of its views: the toolbar, the bottom
 * navigation, the ad container and the list. The root is typed as a plain View, so no root cast
 * can fail here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_quotes layout.
 */
public final class ActivityQuotesBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final BottomNavigationView bottomNavigation;
  @NonNull
  public final FrameLayout layoutAdView;
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The four lookups run once, in the constructor. A view swapped into the tree later does not
   * appear in these fields.
   */
  private ActivityQuotesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
    layoutAdView = rootView.findViewById(R.id.layout_ad_view);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against any container until
    // the caller attaches the root.
    return new ActivityQuotesBinding(inflater.inflate(R.layout.activity_quotes, null, false));
  }
}
