/*
 * Forwards each Glide configuration callback to the one MyGlideModule created in the constructor,
 * and excludes no other modules.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanberia.app.pixelcoloring.glide.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's @GlideModule: Glide looks this class up
 * by name and applies MyGlideModule through it.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Glide passes its builder here before building, so options set by MyGlideModule take effect.
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  /**
   * Whether Glide also reads modules from the manifest is left to MyGlideModule.
   */
  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module found elsewhere is excluded.
    return Collections.emptySet();
  }
}
