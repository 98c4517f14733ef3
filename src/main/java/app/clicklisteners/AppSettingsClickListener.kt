/*
 * Handles a dialog button by opening the system's app details settings screen for this app's own
 * package, then dismisses the dialog.
 */
package app.clicklisteners

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import com.lanberia.app.pixelcoloring.activity.ShareActivity

class AppSettingsClickListener(private val activity: ShareActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            // The package URI built from the activity's packageName picks which app's details page
            // opens; if starting it throws, the error is only logged and the dialog is still
            // dismissed.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                val uri = Uri.fromParts("package", activity.packageName, null)
                setData(uri)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // log tag is built from the class name two frames up the stack
            val className = Throwable().stackTrace[2].className
            Log.e("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), "goToSettings", e)
        }
        dialog.dismiss()
    }
}
