/*
 * Dismisses the clicked dialog; the button index is ignored.
 */
package app.clicklisteners

import android.content.DialogInterface

object CloseClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
