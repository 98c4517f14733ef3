/*
 * Builds preview file paths under the app's files folder and gives out Glide request managers tied
 * to a view.
 */
package app.util

import android.view.View
import app.analysis.Image
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File

object ViewExtensions {

    /**
     * The app's files folder, set when the application starts.
     */
    lateinit var filesDir: File

    fun glideWith(view: View): RequestManager = Glide.with(view)

    /**
     * Reading filesDir before it is set throws UninitializedPropertyAccessException.
     */
    fun previewFile(image: Image) = File(filesDir, "previews/${image.id}.PNG")

    fun previewUrl(image: Image) = "file://${previewFile(image)}"
}
