// Stand-in for the Unity ads SDK, which is not served; it shows nothing real.
// It only records the calls, so a test can see that an ad was "shown".
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    private static String gameId;
    private static String lastLoadedPlacementId;
    private static String lastShownPlacementId;
    private static int showCount;

    private UnityAds() {
    }

    public static synchronized void initialize(Context context, String gameId, boolean testMode) {
        UnityAds.gameId = gameId;
    }

    public static synchronized void load(String placementId) {
        lastLoadedPlacementId = placementId;
    }

    public static synchronized void show(Activity activity, String placementId) {
        lastShownPlacementId = placementId;
        showCount++;
    }

    /** The game id of the last initialize, or null before it. */
    public static synchronized String getGameId() {
        return gameId;
    }

    public static synchronized String getLastLoadedPlacementId() {
        return lastLoadedPlacementId;
    }

    public static synchronized String getLastShownPlacementId() {
        return lastShownPlacementId;
    }

    public static synchronized int getShowCount() {
        return showCount;
    }
}
