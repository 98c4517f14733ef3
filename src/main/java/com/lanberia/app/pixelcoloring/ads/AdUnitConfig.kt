/*
 * Holds one ad platform's app id and its interstitial and banner unit ids.
 */
package com.lanberia.app.pixelcoloring.ads

data class AdUnitConfig(val appId: String, val interstitialId: String, val bannerId: String)
