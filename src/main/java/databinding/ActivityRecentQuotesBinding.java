/*
 * Inflates activity_recent_quotes detached and keeps the toolbar, the list and two panels. The
 * panels are typed only as View, so the caller must cast them for anything more specific than
 * showing, hiding or padding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;

/**
 * Holds the views of the activity_recent_quotes layout.
 */
public final class ActivityRecentQuotesBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final View auxiliaryPanel;
  @NonNull
  public final View secondaryPanel;
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityRecentQuotesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    // Both panels are found by id, like the other views, and their concrete types are not fixed
    // here.
    auxiliaryPanel = rootView.findViewById(R.id.auxiliary_panel);
    secondaryPanel = rootView.findViewById(R.id.secondary_panel);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityRecentQuotesBinding(inflater.inflate(R.layout.activity_recent_quotes, null, false));
  }
}
