/*
 * Inflates the coloring screen's layout with no parent and resolves its required views one by one.
 * It fails with a NullPointerException that names the first id not found. Each lookup runs only
 * after the previous one succeeded, and the views are then handed to the constructor, which keeps
 * them as public fields.
 */
package com.lanberia.app.pixelcoloring.databinding;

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
public final class ActivityColoringBinding {
  @NonNull
  public final AnimationView animationView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton bombButton;

  @NonNull
  public final MaterialTextView textCount;

  @NonNull
  public final MaterialCardView colorButtonLayout;

  @NonNull
  public final MaterialButton eraserButton;

  @NonNull
  public final ColoringView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton bombCount;

  /**
   * Several arguments share a type: five MaterialButtons and two ConstraintLayouts. A swapped
   * order still compiles, so keep the order used by inflate.
   */
  public ActivityColoringBinding(@NonNull ConstraintLayout rootView, @NonNull AnimationView animationView,
      @NonNull MaterialButton backButton, @NonNull MaterialButton bombButton,
      @NonNull MaterialTextView textCount, @NonNull MaterialCardView colorButtonLayout,
      @NonNull MaterialButton eraserButton, @NonNull ColoringView image,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton saveButton,
      @NonNull MaterialButton bombCount, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.backButton = backButton;
    this.bombButton = bombButton;
    this.textCount = textCount;
    this.colorButtonLayout = colorButtonLayout;
    this.eraserButton = eraserButton;
    this.image = image;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.bombCount = bombCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityColoringBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters on the layout's root tag are not resolved against any
    // parent and the view is not attached, so the caller must add it itself.
    View root = inflater.inflate(R.layout.activity_coloring, null, false);
    // id always names the lookup that is pending, so the exception reports the first missing view.
    int id = R.id.animation_view;
    // The lookups run in a fixed order. If both animation_view and save were missing, the message
    // would name animation_view, because id only advances after each success.
    AnimationView animationView = root.findViewById(id);
    if (animationView != null) {
      id = R.id.back;
      MaterialButton backButton = root.findViewById(id);
      if (backButton != null) {
        id = R.id.bomb;
        MaterialButton bombButton = root.findViewById(id);
        if (bombButton != null) {
          id = R.id.text_count;
          MaterialTextView textCount = root.findViewById(id);
          if (textCount != null) {
            id = R.id.color_button_layout;
            MaterialCardView colorButtonLayout = root.findViewById(id);
            if (colorButtonLayout != null) {
              id = R.id.eraser;
              MaterialButton eraserButton = root.findViewById(id);
              if (eraserButton != null) {
                // findViewById casts to the declared type, so a view under R.id.image that is not
                // a ColoringView fails with ClassCastException rather than the missing-view error.
                id = R.id.image;
                ColoringView image = root.findViewById(id);
                if (image != null) {
                  id = R.id.recycler_view;
                  RecyclerView recyclerView = root.findViewById(id);
                  if (recyclerView != null) {
                    id = R.id.save;
                    MaterialButton saveButton = root.findViewById(id);
                    if (saveButton != null) {
                      id = R.id.bomb_count;
                      MaterialButton bombCount = root.findViewById(id);
                      if (bombCount != null) {
                        // findViewById also checks the root itself, so if the root carries
                        // root_layout, this lookup returns the root.
                        id = R.id.root_layout;
                        ConstraintLayout rootLayout = root.findViewById(id);
                        if (rootLayout != null) {
                          // The root is cast to ConstraintLayout, so a layout whose top view is
                          // another class fails here with ClassCastException, after all the
                          // lookups succeeded.
                          return new ActivityColoringBinding((ConstraintLayout) root, animationView,
                              backButton, bombButton, textCount, colorButtonLayout, eraserButton,
                              image, recyclerView, saveButton, bombCount, rootLayout);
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
    // getResourceName gives the full package:type/entry name, such as one ending in id/save. It
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
