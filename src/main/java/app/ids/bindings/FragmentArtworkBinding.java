/*
 * Looks up the tab bar and pager of an artwork screen inside an already inflated view and wraps
 * them in a binding. bind checks root_layout, tab_layout and view_pager in that order and builds
 * the binding only when all three exist; otherwise it throws naming the first missing view.
 */
package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanberia.app.pixelcoloring.R;

public final class FragmentArtworkBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentArtworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentArtworkBinding bind(@NonNull View root) {
    // id always holds the last ID tried, so the error below names the first view not found, such
    // as view_pager when only that one is absent.
    int id = R.id.root_layout;
    ConstraintLayout rootLayout = root.findViewById(id);
    if (rootLayout != null) {
      id = R.id.tab_layout;
      TabLayout tabLayout = root.findViewById(id);
      if (tabLayout != null) {
        id = R.id.view_pager;
        ViewPager2 viewPager = root.findViewById(id);
        if (viewPager != null) {
          // The cast requires the passed root itself to be a ConstraintLayout; any other type
          // throws ClassCastException.
          return new FragmentArtworkBinding((ConstraintLayout) root, rootLayout, tabLayout,
              viewPager);
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
