package z5;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;

/** The views of the preview layout that PreviewActivity uses. */
public final class PreviewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final FrameLayout layoutPreview;
  @NonNull
  public final ImageView imageViewPreview;
  @NonNull
  public final Button buttonCopyLink;
  @NonNull
  public final RecyclerView recyclerViewShare;
  @NonNull
  public final FrameLayout layoutAdView;

  private PreviewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    layoutPreview = rootView.findViewById(R.id.layout_preview);
    imageViewPreview = rootView.findViewById(R.id.image_view_preview);
    buttonCopyLink = rootView.findViewById(R.id.button_copy_link);
    recyclerViewShare = rootView.findViewById(R.id.recycler_view_share);
    layoutAdView = rootView.findViewById(R.id.layout_ad_view);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return new PreviewBinding(inflater.inflate(R.layout.preview, null, false));
  }
}
