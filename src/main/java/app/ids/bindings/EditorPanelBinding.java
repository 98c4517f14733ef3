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

/**
 * Holds the editor panel views. Every field is final and set once in the constructor.
 */
public final class EditorPanelBinding {
  @NonNull
  public final AppCompatImageView aContrast;

  @NonNull
  public final AppCompatImageView aEffect;

  @NonNull
  public final AppCompatImageView aFilter;

  @NonNull
  public final AppCompatImageView aGaussianBlur;

  @NonNull
  public final MaterialButton closeB;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView filterT;

  @NonNull
  public final SwitchMaterial gridS;

  @NonNull
  public final SwitchMaterial lockS;

  @NonNull
  public final RenderImageView previewImage;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Argument order differs from field order. The four image views share a type, and so do gridS
   * and lockS, so a swapped argument still compiles. Match arguments by name when calling.
   */
  public EditorPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeB,
      @NonNull SwitchMaterial gridS, @NonNull MaterialTextView filterT,
      @NonNull RenderImageView previewImage, @NonNull LinearLayoutCompat panelER,
      @NonNull AppCompatImageView aEffect, @NonNull AppCompatImageView aContrast,
      @NonNull AppCompatImageView aFilter, @NonNull AppCompatImageView aGaussianBlur,
      @NonNull LinearLayoutCompat panelFR, @NonNull View divider,
      @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle,
      @NonNull SwitchMaterial lockS) {
    this.rootView = rootView;
    this.closeB = closeB;
    this.gridS = gridS;
    this.filterT = filterT;
    this.previewImage = previewImage;
    this.aEffect = aEffect;
    this.aContrast = aContrast;
    this.aFilter = aFilter;
    this.aGaussianBlur = aGaussianBlur;
    this.divider = divider;
    this.lockS = lockS;
  }
}
