/*
 * Binds a banner card's single image view. bind needs a root that already holds that view, and
 * otherwise fails with a NullPointerException naming the id.
 */
package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.lanberia.app.pixelcoloring.R;

/**
 * Exposes the image held inside a MaterialCardView root.
 */
public final class FragmentBannerBinding {
  @NonNull
  public final AppCompatImageView cardImage;

  public FragmentBannerBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView cardImage) {
    this.cardImage = cardImage;
  }

  @NonNull
  public static FragmentBannerBinding bind(@NonNull View root) {
    AppCompatImageView cardImage = root.findViewById(R.id.image);
    if (cardImage != null) {
      // The root is cast to MaterialCardView, so a root of any other class throws
      // ClassCastException here.
      return new FragmentBannerBinding((MaterialCardView) root, cardImage);
    }
    String missingId = root.getResources().getResourceName(R.id.image);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
