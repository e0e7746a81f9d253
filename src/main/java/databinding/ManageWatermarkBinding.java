/*
 * Binds manage_watermark by looking up its five required children and fails at once when any of
 * them is missing. inflate creates the layout with no parent and hands it to bind, and bind also
 * accepts a root that is already inflated. Each lookup records its id before searching, so the
 * error names the first id that was not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.privevel.quotescreator.R;
import com.privevel.quotescreator.view.MyAdCardView;

/**
 * Holds the views of the manage_watermark layout (the template and watermark managers).
 */
public final class ManageWatermarkBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MyAdCardView layoutAdView;

  /**
   * The constructor is private, so instances come only from bind, which passes it only non-null
   * views.
   */
  private ManageWatermarkBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressBar, @NonNull MyAdCardView layoutAdView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.layoutAdView = layoutAdView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.manage_watermark, null, false));
  }

  @NonNull
  public static ManageWatermarkBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each missing view break out to the shared error path. The return
    // inside the block is reached only when all five views were found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing id; a layout
      // without progress_bar leaves id as R.id.progress_bar.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.layout_ad_view;
      MyAdCardView layoutAdView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdView == null) {
        break missingId;
      }

      // The cast requires manage_watermark's root to be a LinearLayout.
      return new ManageWatermarkBinding((LinearLayout) rootView, appBarLayout, toolbar, recyclerView,
          progressBar, layoutAdView);
    }
    // getResourceName turns the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lost a view fail at bind time rather than later, at the
    // first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
