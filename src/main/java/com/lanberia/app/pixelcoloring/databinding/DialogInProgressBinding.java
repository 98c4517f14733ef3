/*
 * Inflates the artwork action dialog's layout and binds its image and four buttons. It throws a
 * NullPointerException that names the first required id not found. The layout is inflated against
 * parent for its layout parameters but attached only when asked, and the root must be a
 * LinearLayoutCompat.
 */
package com.lanberia.app.pixelcoloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.lanberia.app.pixelcoloring.R;

/**
 * Holds the views of the artwork action dialog.
 */
public final class DialogInProgressBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final MaterialButton brush;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final MaterialButton reset;

  @NonNull
  public final MaterialButton delete;

  public DialogInProgressBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView image, @NonNull MaterialButton brush,
      @NonNull MaterialButton share, @NonNull MaterialButton reset,
      @NonNull MaterialButton delete) {
    this.rootView = rootView;
    this.image = image;
    this.brush = brush;
    this.share = share;
    this.reset = reset;
    this.delete = delete;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout parameters be built for that
    // parent's type, while root stays the inflated view and not the parent.
    View root = inflater.inflate(R.layout.dialog_in_progress, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    // The view is added before the lookups, so it is already attached when a missing view throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // id always names the lookup that is pending, so the exception reports the first missing view.
    int id = R.id.image;
    AppCompatImageView image = root.findViewById(id);
    if (image != null) {
      id = R.id.brush;
      MaterialButton brush = root.findViewById(id);
      if (brush != null) {
        id = R.id.share;
        MaterialButton share = root.findViewById(id);
        if (share != null) {
          id = R.id.reset;
          MaterialButton reset = root.findViewById(id);
          if (reset != null) {
            id = R.id.delete;
            MaterialButton delete = root.findViewById(id);
            if (delete != null) {
              // The root cast throws ClassCastException if the layout's top view is not a
              // LinearLayoutCompat.
              return new DialogInProgressBinding((LinearLayoutCompat) root, image, brush, share,
                  reset, delete);
            }
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
