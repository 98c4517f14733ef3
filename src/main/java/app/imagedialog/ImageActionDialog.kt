/*
 * Shows a dialog for one image, with brush, share, reset and delete buttons and a preview loaded
 * through Glide. The image comes from the "key_image" argument and is read lazily, once. Each
 * button's ActionClickListener maps its index, 0 to 3, to the matching ImageActionListener
 * callback and then dismisses the dialog. The caller must set listener beforehand; while it is
 * null, a click only dismisses.
 */
package app.imagedialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.analysis.Image
import app.util.ViewExtensions
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanberia.app.pixelcoloring.databinding.DialogInProgressBinding

class ImageActionDialog : DialogFragment() {

    var listener : ImageActionListener? = null

    /**
     * Without the argument, a placeholder Image built from -1, empty strings, zeros and false
     * flags is used.
     */
    val imageInfoLazy = lazy { arguments?.getParcelable<Image>("key_image") ?: Image(-1L, "", "", 0, 0, -1L, false, false, false, false, 0, "") }

    val imageInfo get() = imageInfoLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity there is no inflater to use, so the default dialog is returned.
        val ctx = activity ?: return super.onCreateDialog(savedInstanceState)

        val binding = DialogInProgressBinding.inflate(ctx.layoutInflater, null, false)

        with(binding){
            // Completed images hide the brush button, leaving only share, reset and delete.
            if(imageInfo.isCompleted){
                brush.visibility = View.GONE
            }
            brush.setOnClickListener(ActionClickListener(0, this@ImageActionDialog))
            share.setOnClickListener(ActionClickListener(1, this@ImageActionDialog))
            reset.setOnClickListener(ActionClickListener(2, this@ImageActionDialog))
            delete.setOnClickListener(ActionClickListener(3, this@ImageActionDialog))

            Glide.with(image)
                .asBitmap()
                .load(ViewExtensions.previewUrl(imageInfo))
                .into(image)
        }

        return MaterialAlertDialogBuilder(ctx).apply {
            setView(binding.root)
        }.create()
    }


    class ActionClickListener(private val actionIndex : Int, private val dialog : ImageActionDialog) : View.OnClickListener{
        override fun onClick(view: View?) {
            when(actionIndex){
                0 -> dialog.listener?.onBrush(dialog.imageInfo)
                1 -> dialog.listener?.onShare(dialog.imageInfo)
                2 -> dialog.listener?.onReset(dialog.imageInfo)
                3 -> dialog.listener?.onDelete(dialog.imageInfo)
                else -> throw NullPointerException()
            }
            dialog.dismiss()
        }
    }



    interface ImageActionListener{
        fun onBrush(image : Image)
        fun onShare(image : Image)
        fun onReset(image : Image)
        fun onDelete(image : Image)
    }

}
