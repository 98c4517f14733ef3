package app.ids.bindings;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Both cards are MaterialCardView, so a swapped rootCard and itemCard still compiles. Keep the
 * constructor order.
 */
public final class ItemPairBinding {
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final MaterialTextView itemText;

  @NonNull
  public final MaterialCardView itemCard;

  public ItemPairBinding(@NonNull MaterialCardView rootCard, @NonNull MaterialTextView itemText,
      @NonNull MaterialCardView itemCard) {
    this.rootCard = rootCard;
    this.itemText = itemText;
    this.itemCard = itemCard;
  }
}
