/*
 * Holds typed references to eleven views of an editor panel, all passed in ready-made through the
 * constructor. The constructor copies the views into final fields, and getRoot hands back the
 * top-level ConstraintLayout. The class has no bind or inflate method of its own, so whoever
 * builds it must look up every view first.
 */
package app.ids.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.view.RenderImageView;

public final class EditorPanelBinding {
  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final AppCompatImageView save;

  @NonNull
  public final AppCompatImageView shareFb;

  @NonNull
  public final AppCompatImageView shareIns;

  @NonNull
  public final MaterialButton back;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView done;

  @NonNull
  public final SwitchMaterial background;

  @NonNull
  public final SwitchMaterial video;

  @NonNull
  public final RenderImageView previewImage;

  /**
   * Top-level view of the panel, and the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Argument order differs from field order. The four image views share a type, and so do the
   * background and video switches, so a swapped argument still compiles. Match arguments by name
   * when calling.
   */
  public EditorPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton back,
      @NonNull SwitchMaterial background, @NonNull MaterialTextView done,
      @NonNull RenderImageView previewImage, @NonNull LinearLayoutCompat panelER,
      @NonNull AppCompatImageView save, @NonNull AppCompatImageView share,
      @NonNull AppCompatImageView shareFb, @NonNull AppCompatImageView shareIns,
      @NonNull LinearLayoutCompat panelFR, @NonNull View divider,
      @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle,
      @NonNull SwitchMaterial video) {
    // Each field is set from the parameter of the same name, independent of declaration order or
    // argument position.
    this.rootView = rootView;
    this.back = back;
    this.background = background;
    this.done = done;
    this.previewImage = previewImage;
    this.save = save;
    this.share = share;
    this.shareFb = shareFb;
    this.shareIns = shareIns;
    this.divider = divider;
    this.video = video;
  }

  /**
   * Returns the same instance given as rootView; no view is created or looked up here.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
