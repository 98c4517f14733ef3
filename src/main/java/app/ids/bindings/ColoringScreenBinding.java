package app.ids.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.view.AnimationView;
import com.lanberia.app.pixelcoloring.view.ColoringView;

/**
 * Holds the views of the coloring screen. Every field is final and set exactly once in the
 * constructor.
 */
public final class ColoringScreenBinding {
  @NonNull
  public final AnimationView animationView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView catText;

  @NonNull
  public final MaterialCardView categoryCard;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final ColoringView coloringView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton shareButton;

  public ColoringScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AnimationView animationView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton actionButton,
      @NonNull MaterialTextView catText, @NonNull MaterialCardView categoryCard,
      @NonNull MaterialButton clearButton, @NonNull ColoringView coloringView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton saveButton,
      @NonNull MaterialButton shareButton, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.backButton = backButton;
    this.actionButton = actionButton;
    this.catText = catText;
    this.categoryCard = categoryCard;
    this.clearButton = clearButton;
    this.coloringView = coloringView;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
  }
}
