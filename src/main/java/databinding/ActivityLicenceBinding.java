/*
 * Inflates activity_licence detached and keeps its root FrameLayout together with the image view
 * found by R.id.imageView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.privevel.quotescreator.R;

/** The views of the activity_licence layout: the logo. */
public final class ActivityLicenceBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final AppCompatImageView imageView;

  private ActivityLicenceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.imageView = rootView.findViewById(R.id.imageView);
  }

  /**
   * The return type is View rather than FrameLayout, so callers see only the View type of the
   * root.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a FrameLayout; any other root throws
    // ClassCastException.
    return new ActivityLicenceBinding((FrameLayout) inflater.inflate(R.layout.activity_licence, null, false));
  }
}
