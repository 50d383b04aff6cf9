/*
 * Collects one-line static wrappers around platform view and transition calls on Material
 * components. Each method takes a component, calls one method on it, and returns that result or
 * nothing. The class holds no state, so the wrappers can be called in any order. Each one behaves
 * exactly as the method it wraps, including that method's threading and null rules.
 */
package com.welmelix;

import android.animation.StateListAnimator;
import android.transition.PathMotion;
import android.view.ViewOutlineProvider;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.transition.platform.MaterialContainerTransform;

/**
 * Static helpers that forward to view and transition methods.
 */
public final class ApiModelHelper {

  public static float getTranslationZ(FloatingActionButton fab) {
    return fab.getTranslationZ();
  }

  public static StateListAnimator getStateListAnimator(FloatingActionButton fab) {
    return fab.getStateListAnimator();
  }

  public static PathMotion getPathMotion(MaterialContainerTransform container) {
    return container.getPathMotion();
  }

  /**
   * The parameter is typed as a plain FrameLayout, so any frame layout is accepted, not only a
   * snackbar base. The platform returns null while the view is not attached to a window.
   */
  public static WindowInsets getRootWindowInsets(android.widget.FrameLayout snackbarBaseLayout) {
    return snackbarBaseLayout.getRootWindowInsets();
  }

  public static AutofillId getAutofillId(TextInputLayout layout) {
    return layout.getAutofillId();
  }

  public static void setAppBarOutlineProvider(AppBarLayout appBar, ViewOutlineProvider outlineProvider) {
    appBar.setOutlineProvider(outlineProvider);
  }

  public static void setToolbarTouchscreenBlocksFocus(
      MaterialToolbar toolbar, boolean touchscreenBlocksFocus) {
    toolbar.setTouchscreenBlocksFocus(touchscreenBlocksFocus);
  }

  public static void invalidateChipOutline(Chip chip) {
    chip.invalidateOutline();
  }

  public static void setChipOutlineProvider(Chip chip, ViewOutlineProvider outlineProvider) {
    chip.setOutlineProvider(outlineProvider);
  }

  /**
   * Elevation is the resting depth and getTranslationZ above is the extra offset; the height the
   * view is drawn at is their sum.
   */
  public static float getFabElevation(FloatingActionButton fab) {
    return fab.getElevation();
  }

  public static void setFabStateListAnimator(FloatingActionButton fab, StateListAnimator stateListAnimator) {
    fab.setStateListAnimator(stateListAnimator);
  }

  public static void invalidateShapeableImageOutline(ShapeableImageView imageView) {
    imageView.invalidateOutline();
  }

  public static void setShapeableImageOutlineProvider(
      ShapeableImageView imageView, ViewOutlineProvider outlineProvider) {
    imageView.setOutlineProvider(outlineProvider);
  }

  public static void setNavItemDefaultFocusHighlightEnabled(
      NavigationBarItemView navigationBarItemView, boolean defaultFocusHighlightEnabled) {
    navigationBarItemView.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
  }

  public static void provideTextInputAutofillStructure(
      TextInputLayout layout, ViewStructure viewStructure, int flags) {
    // Calls the autofill callback directly, so the layout fills the given structure as if the
    // framework had asked for it; flags pass through unchanged.
    layout.onProvideAutofillStructure(viewStructure, flags);
  }

  public static void provideTextInputAutofillVirtualStructure(
      TextInputLayout layout, ViewStructure viewStructure, int flags) {
    // The virtual variant lets the layout describe child nodes that it draws itself rather than
    // real child views.
    layout.onProvideAutofillVirtualStructure(viewStructure, flags);
  }
}
