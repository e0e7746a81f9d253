/*
 * Inflates activity_background_web without a parent and looks up its toolbar, list, progress
 * overlay and ad container once, so the screen can read them as plain fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_background_web layout.
 */
public final class ActivityBackgroundWebBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final FrameLayout layoutAdView;

  private ActivityBackgroundWebBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The lookups run only here, in the constructor. A view that is later replaced in the tree is
    // not reflected in these fields.
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.progressFrame = rootView.findViewById(R.id.progress_frame);
    this.layoutAdView = rootView.findViewById(R.id.layout_ad_view);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackgroundWebBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached, so the caller attaches getRoot() itself. The cast requires
    // the layout's root to be a FrameLayout; any other root throws ClassCastException.
    return new ActivityBackgroundWebBinding((FrameLayout) inflater.inflate(R.layout.activity_background_web, null, false));
  }
}
