/*
 * Wraps a screen whose whole layout is a single RecyclerView, so the list and the root are the
 * same view.
 */
package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentCategoryBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public FragmentCategoryBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return recyclerView;
  }

  /**
   * The root view must be the RecyclerView itself.
   */
  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View root) {
    // No child lookup happens; a root of another type fails the cast with ClassCastException.
    return new FragmentCategoryBinding((RecyclerView) root);
  }
}
