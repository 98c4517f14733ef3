/*
 * Holds one process-wide handle to the app's private preferences file, named after the package and
 * built lazily on first request.
 */
package app.analysis

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        fun getInstance(context: Context): AppPreferences {
            return instance ?: synchronized(this) {
                // Rechecked inside the lock so racing threads build only one instance; the first
                // caller's context is the one used.
                instance ?: AppPreferences(context).also { instance = it }
            }
        }
    }
}
