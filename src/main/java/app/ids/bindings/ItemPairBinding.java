package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.R;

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

  @NonNull
  public static ItemPairBinding bind(@NonNull View root) {
    // id always names the lookup that is pending, so the exception reports the first missing view.
    int id = R.id.text;
    MaterialTextView itemText = root.findViewById(id);
    if (itemText != null) {
      id = R.id.white_border;
      MaterialCardView itemCard = root.findViewById(id);
      if (itemCard != null) {
        return new ItemPairBinding((MaterialCardView) root, itemText, itemCard);
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
