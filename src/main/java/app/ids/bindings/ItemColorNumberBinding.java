/*
 * Binds a number label and a white border card inside a card-shaped list item. bind finds the text
 * view, then the white_border card, and builds the binding from the root card and both, throwing
 * with the missing view's name when either lookup fails.
 */
package app.ids.bindings;

import android.view.View;
import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.R;

/**
 * Both cards are MaterialCardView, so a swapped rootView and whiteBorder still compiles. Keep the
 * constructor order.
 */
public final class ItemColorNumberBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView text;

  @NonNull
  public final MaterialCardView whiteBorder;

  public ItemColorNumberBinding(@NonNull MaterialCardView rootView, @NonNull MaterialTextView text,
      @NonNull MaterialCardView whiteBorder) {
    this.rootView = rootView;
    this.text = text;
    this.whiteBorder = whiteBorder;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorNumberBinding bind(@NonNull View root) {
    // id tracks the lookup in progress: with text present but white_border absent, the exception
    // names white_border.
    int id = R.id.text;
    MaterialTextView text = root.findViewById(id);
    if (text != null) {
      id = R.id.white_border;
      MaterialCardView whiteBorder = root.findViewById(id);
      if (whiteBorder != null) {
        // root itself becomes rootView, so it must be a MaterialCardView or the cast throws.
        return new ItemColorNumberBinding((MaterialCardView) root, text, whiteBorder);
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
