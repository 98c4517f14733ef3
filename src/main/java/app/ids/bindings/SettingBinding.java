/*
 * Groups the settings screen's views so callers reach them as typed fields. The constructor only
 * stores what it is given and looks nothing up itself, so the caller must find each view.
 */
package app.ids.bindings;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the rows and switches of the settings screen, all final and set once.
 */
public final class SettingBinding {
  @NonNull
  public final LinearLayoutCompat aboutUs;

  @NonNull
  public final LinearLayoutCompat autoSave;

  @NonNull
  public final LinearLayoutCompat coloringLayout;

  @NonNull
  public final LinearLayoutCompat feedback;

  @NonNull
  public final LinearLayoutCompat generalLayout;

  @NonNull
  public final LinearLayoutCompat paintWrongNumber;

  @NonNull
  public final LinearLayoutCompat privacyPolicy;

  @NonNull
  public final LinearLayoutCompat rate;

  @NonNull
  public final LinearLayoutCompat share;

  /**
   * The three switches are told apart only by number, so the caller's argument order decides which
   * view each name refers to.
   */
  @NonNull
  public final SwitchMaterial switch1;

  @NonNull
  public final SwitchMaterial switch2;

  @NonNull
  public final SwitchMaterial switch3;

  @NonNull
  public final LinearLayoutCompat vibration;

  /**
   * The root and all ten rows share the type LinearLayoutCompat, and the three switches share
   * SwitchMaterial, so arguments passed in the wrong order still compile. Keep the declared order.
   */
  public SettingBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat aboutUs,
      @NonNull LinearLayoutCompat autoSave, @NonNull LinearLayoutCompat coloringLayout,
      @NonNull LinearLayoutCompat feedback, @NonNull LinearLayoutCompat generalLayout,
      @NonNull LinearLayoutCompat paintWrongNumber, @NonNull LinearLayoutCompat privacyPolicy,
      @NonNull LinearLayoutCompat rate, @NonNull LinearLayoutCompat share,
      @NonNull SwitchMaterial switch1, @NonNull SwitchMaterial switch2,
      @NonNull SwitchMaterial switch3, @NonNull LinearLayoutCompat vibration) {
    this.aboutUs = aboutUs;
    this.autoSave = autoSave;
    this.coloringLayout = coloringLayout;
    this.feedback = feedback;
    this.generalLayout = generalLayout;
    this.paintWrongNumber = paintWrongNumber;
    this.privacyPolicy = privacyPolicy;
    this.rate = rate;
    this.share = share;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.vibration = vibration;
  }
}
