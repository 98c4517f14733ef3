/*
 * Inflates the main activity layout and binds its bottom navigation bar. inflate inflates without
 * a parent, then looks up nav_view, container and three navigation toggles one after another,
 * stopping at the first one missing. When all five are found it builds the binding around the root
 * ConstraintLayout; otherwise it throws with the name of the missing view.
 */
package com.lanberia.app.pixelcoloring.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;
import com.lanberia.app.pixelcoloring.R;

public final class ActivityMainBinding {
  @NonNull
  public final BubbleNavigationLinearView navView;

  @NonNull
  public final ConstraintLayout rootView;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleNavigationLinearView navView, @NonNull FrameLayout container,
      @NonNull BubbleToggleView navigationHome, @NonNull BubbleToggleView navigationArtwork,
      @NonNull BubbleToggleView navigationSettings) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is created detached, and its layout_ attributes from XML are not
    // turned into layout parameters.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    // Each nested step overwrites id before its lookup, so a missing navigation_artwork, for
    // example, leaves id at that resource for the exception.
    int id = R.id.nav_view;
    BubbleNavigationLinearView navView = root.findViewById(id);
    if (navView != null) {
      id = R.id.container;
      FrameLayout container = root.findViewById(id);
      if (container != null) {
        id = R.id.navigation_home;
        BubbleToggleView navigationHome = root.findViewById(id);
        if (navigationHome != null) {
          id = R.id.navigation_artwork;
          BubbleToggleView navigationArtwork = root.findViewById(id);
          if (navigationArtwork != null) {
            id = R.id.navigation_settings;
            BubbleToggleView navigationSettings = root.findViewById(id);
            if (navigationSettings != null) {
              // The cast needs the layout's root to be a ConstraintLayout.
              return new ActivityMainBinding((ConstraintLayout) root, navView, container, navigationHome,
                  navigationArtwork, navigationSettings);
            }
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
