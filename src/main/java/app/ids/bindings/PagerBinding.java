/*
 * Holds a tab bar and two ViewPager2 views passed in through its constructor; it has no lookup
 * method of its own.
 */
package app.ids.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class PagerBinding {
  @NonNull
  public final ViewPager2 subViewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 subViewPager,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    // subViewPager and viewPager share a type, so swapping those two arguments compiles without
    // error.
    this.subViewPager = subViewPager;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
