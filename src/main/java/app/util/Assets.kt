package app.util

import android.content.Context

/**
 * The URI Glide loads for a file in the app's assets.
 */
fun String.assetPath() = "file:///android_asset/$this"

fun Context.readAsset(name: String) = assets.open(name).bufferedReader().use { it.readText() }
