/*
 * A zoomable pixel-coloring grid draws each cell as a 15-pixel square on a backing bitmap, with a
 * three-cell empty margin on every side, and maps taps back to a cell to paint, erase or fill
 * around it. setImageBitmap draws the gray bitmap on a background coroutine, then on the main
 * thread fills cells, sets columns and rows and hands the bitmap to cellCanvas and the zoom base
 * class. handleClick does nothing until that step has run and a current color is set.
 * drawCellsToBitmap repaints every cell's fill into cellCanvas, and onDraw overlays borders and
 * numbers for unfinished cells once zoomed in far enough. Every change goes to the listener with a
 * painted-count delta of 1, -1 or 0.
 */
package com.lanberia.app.pixelcoloring.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.core.util.valueIterator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analysis.Cell
import app.model.ArtworkSummary
import app.ui.layout.CellSelectionListener
import app.util.Logger
import pixel.coloring.shared.app.layout.zoom.BitmapSource
import pixel.coloring.shared.app.layout.zoom.ZoomImageView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random

class ColoringView(context: Context?, attrs: AttributeSet?) : ZoomImageView(context, attrs) {

    /**
     * Keyed by (width + 6) * (y + 3) + (x + 3), the row-major index in the padded grid, which
     * matches handleClick's columns * y + x because columns is width + 6.
     */
    val cells = SparseArray<Cell>()

    /**
     * Both include the six margin cells and stay 0 until setImageBitmap's main-thread step, which
     * handleClick checks before mapping a tap.
     */
    private var columns = 0
    private var rows = 0

    private var listener: CellSelectionListener? = null

    private var currentColor: ArtworkSummary? = null

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Ascent is negative, so this is usually negative; onDraw subtracts it from the cell center to
     * lower the baseline and center the digits vertically.
     */
    private val textHeight by lazy { (textPaint.ascent() + textPaint.descent()) / 2 }

    /**
     * Has no bitmap until setImageBitmap; its width and height then equal the bitmap's, which
     * handleClick and cellCenter compare against the view size.
     */
    private val cellCanvas = Canvas()

    /**
     * Rises linearly from 0 at scale minScale + 2 to 255 at maxScale, and is 0 below that; with
     * minScale 0.4 and maxScale 12, scale 7.2 gives 4.8 / 9.6 = 0.5, so 127.
     */
    private val pathAlpha: Int
        get() {
            val alpha = scale - 2 - minScale
            val step = alpha / (maxScale - 2 - minScale)
            return (255 * max(0f, step)).toInt()
        }

    /**
     * Reused by onDraw on every frame; in Android's matrix order index 0 and 4 are the x and y
     * scales, and 2 and 5 the x and y translations.
     */
    private val matrixValues = FloatArray(9)

    /**
     * When false, a tap with a color that is not the cell's final color is ignored.
     */
    private var paintWrongNumbers = false

    init {
        setMinimumScaleType(SCALE_TYPE_CUSTOM)

        setMaxScale(12f)
        // This starting value is replaced by the fit-to-view scale once setImageBitmap has run.
        setMinScale(.4f)

        borderPaint.color = Color.BLACK
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = .5f

        textPaint.color = Color.BLACK
        textPaint.textSize = 7f
        textPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * 1 erases one cell, 2 fills correct colors in a random radius, and any other value paints
     * with currentColor.
     */
    private var action: Int = 0

    override fun handleClick(pointF: PointF) {
        Log.d("PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"), "handleClick - pointF: $pointF")
        val start = System.currentTimeMillis()
        val colorNumber = currentColor

        if (columns == 0 || rows == 0 || scale < 0 || colorNumber == null) {
            return
        }

        val rect = Rect()
        getVisibleRect(rect)

        // The translate offset is used only when the scaled bitmap is smaller than the view;
        // otherwise the visible rect alone gives the offset.
        val translateX = if ((cellCanvas.width.toFloat() * scale) < width) {
            translate.x
        } else {
            0f
        }

        val translateY = if ((cellCanvas.height.toFloat() * scale) < height) {
            translate.y
        } else {
            0f
        }

        // Undoes translation and zoom, then adds the visible rect's origin, giving bitmap pixels;
        // at scale 2 a tap at x 100 with rect.left 30 gives 80, so column 5.
        val realX = ((pointF.x - translateX) / scale) + rect.left
        val realY = ((pointF.y - translateY) / scale) + rect.top

        val x = (realX / 15f).toInt()
        val y = (realY / 15f).toInt()

        val position = columns * y + x

        Log.d("PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"), "handleClick - rect: $rect --- translate: ${translate} --- scale : $scale - x: $x --- y : $y - position: $position --- cell: ${this.cells[position]} --- colorNumber: $colorNumber")

        // Taps on the margin or outside any cell find no entry, so nothing changes.
        val cell = this.cells[position] ?: return

        when (action) {
            // erase a single cell
            1 -> {
                if (cell.color != 0) {
                    // Only a cell in its final colour was counted as painted.
                    val delta = if (cell.color == cell.finalColor) -1 else 0
                    cell.color = 0
                    invalidate()

                    listener?.onCellSelected(cell, delta, pointF)
                }
            }
            // fill the correct colors within a random radius around the clicked cell
            2 -> {
                // e is 5, 6 or 7 cells; the radius is measured in screen pixels and widened by
                // half a cell.
                val e = Random.nextInt(5, 8)
                val distance = 15f * e * scale
                val realDistance = distance + 15f * scale / 2

                val position1 = Point(position % columns , position / columns )
                val p = cellCenter(position1.x, position1.y)

                // The distance test trims this window to a circle: with e 5, a cell five columns
                // away lies at 75 * scale, inside 82.5 * scale, and one six columns away does not.
                for (tx in position1.x - e until position1.x + e * 2) {
                    // A column off the grid would wrap onto the row before or after.
                    if (tx !in 0 until columns) continue
                    for (ty in position1.y - e until position1.y + e * 2) {
                        // Rows off the grid give keys outside 0 until columns * rows, so cells has
                        // no entry for them and the lookup yields null.
                        val ip = columns * ty + tx
                        val cp = cellCenter(tx, ty)

                        val dis = sqrt((cp.x - p.x).pow(2) + (cp.y - p.y).pow(2))

                        if (dis < realDistance) {
                            cells[ip]?.let {
                                if (it.color != it.finalColor) {
                                    it.color = it.finalColor
                                    invalidate()

                                    listener?.onCellSelected(it, 1, cp)
                                }
                            }
                        }
                    }
                }
                // Sent once after the whole fill, following a separate onCellSelected with delta 1
                // for each changed cell.
                listener?.onSelectionCleared()
            }
            else -> {
                // A matching color gives delta 1, a wrong color over a correct cell gives -1, and
                // a wrong color over an empty or wrong cell gives 0.
                if (cell.color != colorNumber.color) {
                    if (!paintWrongNumbers) {
                        if (cell.finalColor != colorNumber.color) {
                            return
                        }
                    }

                    if ((cell.finalColor == colorNumber.color)) {
                        cell.color = colorNumber.color
                        invalidate()

                        listener?.onCellSelected(cell, 1, pointF)
                    } else {
                        if (cell.color == cell.finalColor) {
                            cell.color = colorNumber.color
                            invalidate()

                            listener?.onCellSelected(cell, -1, pointF)
                        } else {
                            cell.color = colorNumber.color
                            listener?.onCellSelected(cell, 0, pointF)

                            invalidate()
                        }
                    }
                }
            }
        }

        Log.d("PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"), "handleClick - time: ${(System.currentTimeMillis() - start)}")
    }

    /**
     * The inverse of handleClick's mapping: it returns a cell's center in view pixels; at scale 2
     * with rect.left 30, column 4 gives 120 - 60 + 15 = 75.
     */
    fun cellCenter(x: Int, y: Int): PointF {
        val rect = Rect()
        getVisibleRect(rect)

        val translateX = if ((cellCanvas.width.toFloat() * scale) < width) {
            translate.x
        } else {
            0f
        }
        val translateY = if ((cellCanvas.height.toFloat() * scale) < height) {
            translate.y
        } else {
            0f
        }

        val cpx = (x * 15 * scale) - (rect.left * scale) + translateX + (15f * scale) / 2
        val cpy = (y * 15 * scale) - (rect.top * scale) + translateY + (15f * scale) / 2

        return PointF(cpx, cpy)
    }

    /**
     * Every point counts as inside the image, so the base class hands all taps to handleClick.
     */
    override fun acceptsPoint(pointF: PointF): Boolean {
        return true
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Ignore all registered onClickListeners.
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        // The overlay is skipped until zoom passes minScale + 2, where pathAlpha leaves 0.
        val alpha = pathAlpha

        if (translate == null || alpha <= 0) {
            return
        }

        canvas.save()

        // Drawing with the zoom matrix lets the overlay use the same bitmap coordinates as
        // drawCellsToBitmap.
        canvas.setMatrix(currentMatrix)

        currentMatrix.getValues(matrixValues)

        for (cell in cells.valueIterator()) {
            if (cell.color == cell.finalColor) {
                continue
            }

            borderPaint.alpha = alpha
            val x = (cell.x + 3) * 15
            val y = (cell.y + 3) * 15

            // abs(translation / scale) is the visible area's left or top edge in bitmap pixels;
            // cells within 100 pixels before it and up to the view size plus 100 after it are
            // drawn.
            val rect = Rect(x, y, x + 15, y + 15)

            // only draw cells near the visible area
            if (rect.left.toFloat() > abs(matrixValues[2] / matrixValues[0]) - 100 && rect.left.toFloat() < abs(matrixValues[2] / matrixValues[0]) + width + 100
                && rect.top.toFloat() > abs(matrixValues[5] / matrixValues[4]) - 100 && rect.top.toFloat() < abs(matrixValues[5] / matrixValues[4]) + height + 100
            ) {
                canvas.drawRect(rect, borderPaint)

                // 7.5 is half the 15-pixel cell, so the number sits at the cell's center.
                val cx = rect.left + 7.5f
                val cy = rect.top + 7.5f - textHeight

                textPaint.alpha = alpha
                canvas.drawText(cell.number.toString(), cx, cy, textPaint)
            }
        }

        canvas.setMatrix(null)
        canvas.restore()
    }

    /**
     * Works out to (2 * minScale + 4 - scale) / (minScale + 4), capped at 255: with minScale 0.4,
     * scale 0.4 gives 255, scale 2.4 gives 139, and scale 4.8 or more gives 0, so the fill fades
     * as the numbered overlay fades in.
     */
    override fun getBitmapAlpha(): Int {
        val min = minScale + (2 - scale) + 2
        val start = minScale + min

        val end = minScale + 4
        val derivative = start / end

        val r = (255 * max(0f, derivative)).toInt()
        return min(r, 255)
    }

    /**
     * The scale argument only sets alphas here: unpainted gray cells get scale * 0.6, e.g. 200
     * gives 120, and wrongly painted cells get at least 140.
     */
    override fun drawCellsToBitmap(scale: Int) {
        val paint = Paint()

        // CLEAR mode makes every pixel transparent whatever the color, so cells are repainted on
        // an empty bitmap.
        cellCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)

        for (cell in cells.valueIterator()) {
            paint.style = Paint.Style.FILL

            if (cell.color == 0) {

                val selected = currentColor
                // Empty cells whose number matches the selected color are shown dark so the player
                // can find them.
                if (selected != null && selected.number == cell.number) {
                    paint.color = Color.BLACK
                    paint.alpha = 180
                } else {
                    paint.color = cell.grayColor

                    val al = (scale * .6f)
                    paint.alpha = minOf(255, al.roundToInt())
                }

            } else {

                paint.color = cell.color
                if (cell.color != cell.finalColor) {
                    paint.alpha = max(scale, 140)
                } else {
                    paint.alpha = 255
                }
            }

            val canvas = cellCanvas

            val x = (cell.x + 3) * 15
            val y = (cell.y + 3) * 15

            val rect = Rect(x, y, x + 15, y + 15)

            canvas.drawRect(rect, paint)
        }
    }

    fun setAction(action: Int) {
        this.action = action
    }

    /**
     * Redraws because the dark highlight of matching empty cells depends on the selected color.
     */
    fun setCurrentColor(color: ArtworkSummary?) {
        currentColor = color
        invalidate()
    }

    /**
     * The lock covers only the launch call; the coroutine body runs after this method returns.
     */
    @Synchronized
    fun setImageBitmap(cells: List<Cell>) {

        GlobalScope.launch(Dispatchers.Default) {

            Log.d("PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"), "setImageBitmap - ${Thread.currentThread()}")
            val start = System.currentTimeMillis()

            // An empty list leaves the current grid, bitmap and scale unchanged.
            if (cells.isEmpty()) {
                return@launch
            }

            // Grid size comes from the first cell only and adds three margin cells per side, e.g.
            // 40 x 30 gives 46 x 36 and a 690 x 540 bitmap.
            val columns = cells[0].width + 6
            val rows = cells[0].height + 6

            Log.d("PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"), "setImageBitmap - col: $columns - row: $rows")

            val bitmap = Bitmap.createBitmap(
                columns * 15,
                rows * 15,
                Bitmap.Config.ARGB_8888
            )

            // Drawn here, off the main thread; the view takes the bitmap and the cells only on the
            // main thread below, where drawing and taps read them.
            val canvas = Canvas(bitmap)

            val paint = Paint()
            for (cell in cells) {

                paint.color = cell.grayColor
                paint.style = Paint.Style.FILL

                val x = (cell.x + 3) * 15
                val y = (cell.y + 3) * 15

                val rect = Rect(x, y, x + 15, y + 15)

                canvas.drawRect(rect, paint)
            }

            Logger.log("setImageBitmap - size:  ${bitmap.width} -- ${bitmap.height}  -- ${width} -- ${height}")

            Logger.log("setImageBitmap - time:  ${(System.currentTimeMillis() - start)}")

            // The smaller ratio makes the whole bitmap fit the view; a 1080 x 1920 view and a 690
            // x 540 bitmap give about 1.57.
            val scale = minOf(1f * this@ColoringView.width / bitmap.width, 1f * this@ColoringView.height / bitmap.height)

            Logger.log("setImageBitmap - scale size:  ${bitmap.width * scale} -- ${bitmap.height * scale}")

            withContext(Dispatchers.Main) {
                // the grid gets a margin of 3 empty cells on every side
                for (cell in cells) {
                    // Each cell is stored under the padded-grid key that handleClick rebuilds from
                    // a tap.
                    this@ColoringView.cells.put((cell.width + 6) * (cell.y + 3) + (cell.x + 3), cell.copy())
                }
                this@ColoringView.columns = columns
                this@ColoringView.rows = rows
                cellCanvas.setBitmap(bitmap)

                // Set before setImage so the base class can use the fit-to-view scale as the lower
                // zoom bound.
                setMinScale(scale)

                setImage(BitmapSource(bitmap, false))

                Log.d(
                    "PIX#" + (Throwable().stackTrace[2].className?.let { it.substring(it.lastIndexOf(".") + 1) } ?: "null"),
                    "setImageBitmap - min scale:  ${minScale} -- min scale:  $scale -- max scale:  $maxScale")
            }
        }
    }

    fun setOnCellChangeListener(listener: CellSelectionListener?) {
        this.listener = listener
    }

    fun setPaintWrongNumbers(paintWrongNumbers: Boolean) {
        this.paintWrongNumbers = paintWrongNumbers
    }

    companion object
}
