package app.state

import android.os.Bundle

/**
 * An export state for the share screen; the bundle carries its details.
 */
data class DownloadState(val type: Int) {
    val bundle = Bundle()
}
