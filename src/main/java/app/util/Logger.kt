package app.util

import android.util.Log

/**
 * Logs under "PIX#" plus the simple class name of the caller.
 */
object Logger {

    @JvmStatic
    fun log(msg: String) {
        Log.d(tag(), msg)
    }

    @JvmStatic
    fun warn(msg: String) {
        Log.w(tag(), msg)
    }

    // Frame 0 is tag, 1 is log or warn, 2 is their caller.
    private fun tag() = "PIX#" + Throwable().stackTrace[2].className.substringAfterLast(".")
}
