package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import app.analysis.Cell
import app.analysis.Image
import java.io.File

/**
 * Draws the cells 10 px each: painted ones in their colour, the rest in gray, or left clear without
 * the background. Null without cells.
 */
fun List<Cell>.toBitmap(allowBackground: Boolean = true): Bitmap? {
    val first = firstOrNull() ?: return null
    val bitmap = Bitmap.createBitmap(first.width * 10, first.height * 10, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    for (cell in this) {
        paint.color = when {
            cell.color != 0 -> cell.color
            allowBackground -> cell.grayColor
            else -> continue
        }
        canvas.drawRect(cell.x * 10f, cell.y * 10f, cell.x * 10f + 10, cell.y * 10f + 10, paint)
    }
    return bitmap
}

/**
 * The grayscale thumbnail goes where the home grid reads it, any other to the preview file.
 */
fun Context.saveThumbnail(bitmap: Bitmap, image: Image, isGrayScale: Boolean) {
    val file = if (isGrayScale) {
        File(filesDir, "images/${image.categoryId}/${image.name}.PNG")
    } else {
        ViewExtensions.previewFile(image)
    }
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
