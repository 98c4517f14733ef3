package app.ids.bindings;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;

/**
 * Exposes only the navigation view and the root layout, both final and set once.
 */
public final class BubbleNavBinding {
  @NonNull
  public final BubbleNavigationLinearView navView;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four views after navView have different types from it, so only their own order matters
   * when calling.
   */
  public BubbleNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleNavigationLinearView navView, @NonNull FrameLayout ll,
      @NonNull BubbleToggleView homePage, @NonNull BubbleToggleView moreApp,
      @NonNull BubbleToggleView unlock) {
    this.rootView = rootView;
    this.navView = navView;
  }
}
