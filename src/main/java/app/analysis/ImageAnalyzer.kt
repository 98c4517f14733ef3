/*
 * Turns a bitmap into per-pixel Cell records for one image. It draws a desaturated copy, walks
 * every pixel row by row, gives each distinct source color a number, and pairs that number with
 * the gray value at the same spot. When the cell list converts to a bitmap, it saves a grayscale
 * thumbnail, stores the cells and marks the image analyzed through the repository. Elapsed time
 * and the cell count are logged along the way.
 */
package app.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.util.SparseIntArray
import app.util.saveThumbnail
import app.util.toBitmap

fun analyzeImage(
    context: Context,
    bitmap: Bitmap,
    image: Image,
    database: ImageRepository
) {
    // Log tag is "PIX#" plus the caller's simple class name
    val startCaller = Throwable().stackTrace[2].className
    Log.d(
        "PIX#" + (startCaller?.substringAfterLast(".") ?: "null"),
        "analyzeImage - thread: ${Thread.currentThread()}"
    )
    val time = System.currentTimeMillis()
    // These hold the last valid coordinate, not the size, so the inclusive ranges below cover
    // every pixel; a 4-pixel-wide bitmap gives columns 0..3.
    val width = bitmap.width - 1
    val height = bitmap.height - 1
    // Convert to grayscale
    val grayscaleBitmap = Bitmap.createBitmap(
        bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
    )
    Canvas(grayscaleBitmap).apply {
        val saturationMatrix = ColorMatrix()
        // Saturation 0 maps each color to a gray of matching brightness and leaves alpha alone.
        saturationMatrix.setSaturation(0F)
        val colorMatrixColorFilter = ColorMatrixColorFilter(saturationMatrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.setColorFilter(colorMatrixColorFilter)
        drawBitmap(bitmap, null, Rect(0, 0, bitmap.width, bitmap.height), paint)
    }
    val cells = ArrayList<Cell>()
    val colorMap = SparseIntArray()
    val indexColorMap = SparseIntArray()
    var index = 0

    // The outer loop is the row (y) and the inner loop the column (x), so cells are added in
    // row-major order and getPixel takes x1 first.
    for (x0 in 0..height) {
        for (x1 in 0..width) {
            val pixel = grayscaleBitmap.getPixel(x1, x0)
            val originColor = bitmap.getPixel(x1, x0)
            // Pixels with color 0 get no cell
            if (originColor != 0) {
                // Formatting only the low 24 bits and parsing them back drops the alpha byte, so
                // 0x80FF0000 becomes opaque 0xFFFF0000, and colors that differ only in alpha share
                // one index.
                val colorHex = String.format("#%06X", originColor and 0xFFFFFF)
                val color = Color.parseColor(colorHex)
                colorMap.put(color, -1)

                // Each new color gets the next index, starting at 1
                val cellId: Int = if (indexColorMap.indexOfKey(color) < 0) {
                    index++
                    indexColorMap.put(color, index)
                    index
                } else {
                    indexColorMap.get(color)
                }

                // The arguments are positional: the full size, with the 1 subtracted earlier added
                // back, then column x1, row x0, the gray pixel and the opaque source color.
                cells.add(
                    Cell(
                        0L,
                        image.id,
                        cellId,
                        width + 1,
                        height + 1,
                        x1,
                        x0,
                        0,
                        pixel,
                        color,
                    ),
                )
            }
        }
    }

    val resultBitmap = cells.toBitmap()
    // Saving the thumbnail, storing the cells and marking the image all happen only when toBitmap
    // returns non-null; otherwise nothing is written.
    resultBitmap?.apply {
        val sizeCaller = Throwable().stackTrace[2].className
        Log.d(
            "PIX#" + (sizeCaller?.substringAfterLast(".") ?: "null"),
            "analyzeImage - cell size : ${cells.size}"
        )
        context.saveThumbnail(this, image, isGrayScale = true)
        database.saveCells(cells)
        database.database.imageDao().markAnalyzed(image.id)
    }

    val timeCaller = Throwable().stackTrace[2].className
    // The logged time covers the grayscale draw, the pixel walk and any saving.
    Log.d(
        "PIX#" + (timeCaller?.substringAfterLast(".") ?: "null"),
        "analyzeImage - time : ${System.currentTimeMillis() - time}"
    )
}
