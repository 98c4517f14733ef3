package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The recycler view is the root itself. No other view is held.
   */
  public RecyclerBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * The root view must be the RecyclerView itself.
   */
  @NonNull
  public static RecyclerBinding bind(@NonNull View root) {
    return new RecyclerBinding((RecyclerView) root);
  }
}
