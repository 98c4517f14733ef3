package app.ids.bindings;

import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;
import com.lanberia.app.pixelcoloring.R;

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

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleNavBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_main, null, false);
    // id always names the lookup that is pending, so the exception reports the first missing view.
    int id = R.id.nav_view;
    BubbleNavigationLinearView navView = root.findViewById(id);
    if (navView != null) {
      id = R.id.container;
      FrameLayout ll = root.findViewById(id);
      if (ll != null) {
        id = R.id.navigation_home;
        BubbleToggleView homePage = root.findViewById(id);
        if (homePage != null) {
          id = R.id.navigation_artwork;
          BubbleToggleView moreApp = root.findViewById(id);
          if (moreApp != null) {
            id = R.id.navigation_settings;
            BubbleToggleView unlock = root.findViewById(id);
            if (unlock != null) {
              return new BubbleNavBinding((ConstraintLayout) root, navView, ll, homePage, moreApp,
                  unlock);
            }
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
