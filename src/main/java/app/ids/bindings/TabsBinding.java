package app.ids.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the tab strip and its pager, both final and set once.
 */
public final class TabsBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPageer;

  /**
   * Both layout arguments are ConstraintLayout, so check their order by name.
   */
  public TabsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPageer) {
    this.tabLayout = tabLayout;
    this.viewPageer = viewPageer;
  }
}
