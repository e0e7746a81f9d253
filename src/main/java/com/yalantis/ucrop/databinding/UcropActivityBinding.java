/*
 * Binds the views of the crop screen layout to typed fields so callers need no findViewById calls.
 * inflate builds the layout from XML and passes its root to bind, which looks up thirteen required
 * children by id in a fixed order, casts each to its widget type and hands them all to the private
 * constructor. The first lookup that finds nothing stops the search and becomes a
 * NullPointerException naming that id, so a binding either holds every view or is never created.
 * The instance only keeps these references and does no work of its own.
 */
package com.yalantis.ucrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

/**
 * Holds the views of the ucrop_activity layout.
 */
@SuppressWarnings("unused")
public final class UcropActivityBinding {
  /**
   * The layout root itself, kept apart from the child fields and exposed only through getRoot and
   * getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final HorizontalProgressWheelView horizontalProgressRotate;

  @NonNull
  public final HorizontalProgressWheelView horizontalProgressScale;

  @NonNull
  public final AppCompatImageView imageViewLogo;

  @NonNull
  public final FrameLayout progressFrame;

  @NonNull
  public final RecyclerView recyclerViewScrollRatio;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final UCropView ucrop;

  @NonNull
  public final BottomNavigationView ucropBottomNavigation;

  @NonNull
  public final FrameLayout ucropFrame;

  @NonNull
  public final ConstraintLayout wrapperControls;

  @NonNull
  public final MaterialButton wrapperResetRotate;

  @NonNull
  public final MaterialButton wrapperRotateByAngle;

  /**
   * Private so that instances come only from bind, which calls this after every lookup has
   * returned a view; the non-null annotations on the fields rest on that.
   */
  private UcropActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull HorizontalProgressWheelView horizontalProgressRotate,
      @NonNull HorizontalProgressWheelView horizontalProgressScale,
      @NonNull AppCompatImageView imageViewLogo, @NonNull FrameLayout progressFrame,
      @NonNull RecyclerView recyclerViewScrollRatio, @NonNull MaterialToolbar toolbar,
      @NonNull UCropView ucrop, @NonNull BottomNavigationView ucropBottomNavigation,
      @NonNull FrameLayout ucropFrame, @NonNull ConstraintLayout wrapperControls,
      @NonNull MaterialButton wrapperResetRotate, @NonNull MaterialButton wrapperRotateByAngle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.horizontalProgressRotate = horizontalProgressRotate;
    this.horizontalProgressScale = horizontalProgressScale;
    this.imageViewLogo = imageViewLogo;
    this.progressFrame = progressFrame;
    this.recyclerViewScrollRatio = recyclerViewScrollRatio;
    this.toolbar = toolbar;
    this.ucrop = ucrop;
    this.ucropBottomNavigation = ucropBottomNavigation;
    this.ucropFrame = ucropFrame;
    this.wrapperControls = wrapperControls;
    this.wrapperResetRotate = wrapperResetRotate;
    this.wrapperRotateByAngle = wrapperRotateByAngle;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View for callers that need only
   * that.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With no parent the inflater has no parent layout to build layout parameters for, so the root's
   * layout attributes from XML take no effect until it is added somewhere.
   */
  @NonNull
  public static UcropActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcropActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here: with attachToRoot false the inflater uses parent only to
    // make layout parameters and returns the layout's own root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.ucrop_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcropActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup jumps past the return to the code after the block, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.appbar;
      // A view with this id but a different class fails the cast with ClassCastException, not with
      // the missing-view error below.
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_rotate;
      HorizontalProgressWheelView horizontalProgressRotate = (HorizontalProgressWheelView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressRotate == null) {
        break missingId;
      }

      id = R.id.horizontal_progress_scale;
      HorizontalProgressWheelView horizontalProgressScale = (HorizontalProgressWheelView) ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgressScale == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      AppCompatImageView imageViewLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.recycler_view_scroll_ratio;
      RecyclerView recyclerViewScrollRatio = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewScrollRatio == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ucrop;
      UCropView ucrop = (UCropView) ViewBindings.findChildViewById(rootView, id);
      if (ucrop == null) {
        break missingId;
      }

      id = R.id.ucrop_bottom_navigation;
      BottomNavigationView ucropBottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (ucropBottomNavigation == null) {
        break missingId;
      }

      id = R.id.ucrop_frame;
      FrameLayout ucropFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ucropFrame == null) {
        break missingId;
      }

      id = R.id.wrapper_controls;
      ConstraintLayout wrapperControls = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (wrapperControls == null) {
        break missingId;
      }

      id = R.id.wrapper_reset_rotate;
      MaterialButton wrapperResetRotate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (wrapperResetRotate == null) {
        break missingId;
      }

      id = R.id.wrapper_rotate_by_angle;
      MaterialButton wrapperRotateByAngle = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (wrapperRotateByAngle == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a ConstraintLayout fails only after
      // all children were found.
      return new UcropActivityBinding((ConstraintLayout) rootView, appbar, horizontalProgressRotate,
          horizontalProgressScale, imageViewLogo, progressFrame, recyclerViewScrollRatio, toolbar,
          ucrop, ucropBottomNavigation, ucropFrame, wrapperControls, wrapperResetRotate,
          wrapperRotateByAngle);
    }
    // getResourceName turns the numeric id into its full resource name; for example, if the
    // toolbar lookup fails, id is R.id.toolbar and the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
