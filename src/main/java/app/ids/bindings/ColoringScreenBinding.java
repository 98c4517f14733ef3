package app.ids.bindings;

import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.view.AnimationView;
import com.lanberia.app.pixelcoloring.view.ColoringView;
import com.lanberia.app.pixelcoloring.R;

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

  @NonNull
  public static ColoringScreenBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_coloring, null, false);
    // id always names the lookup that is pending, so the exception reports the first missing view.
    int id = R.id.animation_view;
    AnimationView animationView = root.findViewById(id);
    if (animationView != null) {
      id = R.id.back;
      MaterialButton backButton = root.findViewById(id);
      if (backButton != null) {
        id = R.id.bomb;
        MaterialButton actionButton = root.findViewById(id);
        if (actionButton != null) {
          id = R.id.text_count;
          MaterialTextView catText = root.findViewById(id);
          if (catText != null) {
            id = R.id.color_button_layout;
            MaterialCardView categoryCard = root.findViewById(id);
            if (categoryCard != null) {
              id = R.id.eraser;
              MaterialButton clearButton = root.findViewById(id);
              if (clearButton != null) {
                id = R.id.image;
                ColoringView coloringView = root.findViewById(id);
                if (coloringView != null) {
                  id = R.id.recycler_view;
                  RecyclerView recyclerView = root.findViewById(id);
                  if (recyclerView != null) {
                    id = R.id.save;
                    MaterialButton saveButton = root.findViewById(id);
                    if (saveButton != null) {
                      id = R.id.bomb_count;
                      MaterialButton shareButton = root.findViewById(id);
                      if (shareButton != null) {
                        id = R.id.root_layout;
                        ConstraintLayout rootLayout = root.findViewById(id);
                        if (rootLayout != null) {
                          return new ColoringScreenBinding((ConstraintLayout) root, animationView,
                              backButton, actionButton, catText, categoryCard, clearButton,
                              coloringView, recyclerView, saveButton, shareButton, rootLayout);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
