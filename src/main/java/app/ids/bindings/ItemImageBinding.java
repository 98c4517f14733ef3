/*
 * Inflates the item_image layout and binds its image view and loading animation to a card root.
 * inflate always inflates detached, adds the view to parent only when asked, then looks up image
 * and loading, throwing with the missing view's name if either is absent.
 */
package app.ids.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanberia.app.pixelcoloring.R;
import com.lanberia.app.pixelcoloring.view.SquareCardView;

public final class ItemImageBinding {
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final SquareCardView rootView;

  public ItemImageBinding(@NonNull SquareCardView rootView, @NonNull AppCompatImageView image,
      @NonNull LottieAnimationView loading) {
    this.rootView = rootView;
    this.image = image;
    this.loading = loading;
  }

  @NonNull
  public SquareCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters but attach is false, so the view joins parent only
    // through the addView below.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    int id = R.id.image;
    AppCompatImageView image = root.findViewById(id);
    if (image != null) {
      id = R.id.loading;
      LottieAnimationView loading = root.findViewById(id);
      if (loading != null) {
        return new ItemImageBinding((SquareCardView) root, image, loading);
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
