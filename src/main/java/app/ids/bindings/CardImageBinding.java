package app.ids.bindings;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

/**
 * Exposes the image held inside a MaterialCardView root.
 */
public final class CardImageBinding {
  @NonNull
  public final AppCompatImageView cardImage;

  public CardImageBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView cardImage) {
    this.cardImage = cardImage;
  }
}
