package pixel.coloring.shared.app.layout.zoom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a bitmap that can be pinched between minScale and maxScale and panned. Single taps go to
 * handleClick in view coordinates.
 */
open class ZoomImageView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var scale = 0f
        private set
    var minScale = 0f
        private set
    var maxScale = 2f
        private set
    private var minimumScaleType = SCALE_TYPE_CENTER_INSIDE

    /**
     * The bitmap's top-left corner in view coordinates. Where the scaled bitmap is larger than the
     * view it is kept on whole bitmap pixels, so getVisibleRect's integer left and top are exact.
     */
    val translate = PointF()

    /** The unrounded translation the gestures work on. */
    private val offset = PointF()

    /** Maps bitmap pixels to view coordinates: scale, then translate. */
    val currentMatrix = Matrix()

    // Applied at the next draw: scale becomes pendingScale and the bitmap is centred on
    // pendingCenter (view coordinates). requestedCenter keeps the last centre asked for.
    var pendingScale = 0f
    var pendingCenter: PointF? = null
    var requestedCenter: PointF? = null

    /** A running animation. Setting it, or setting null, cancels the one before. */
    var anim: ValueAnimator? = null
        set(value) {
            field?.cancel()
            field = value
        }

    // The owner clears these on destroy; only bitmapPaint is drawn with.
    var bitmapPaint: Paint? = Paint()
    var linePaint: Paint? = null
    var backgroundPaint: Paint? = null

    var vibrate = false

    private var source: BitmapSource? = null

    private val scaleDetector = ScaleGestureDetector(this.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newScale = (scale * detector.scaleFactor).coerceAtMost(maxScale).coerceAtLeast(fitScale())
            // Keep the bitmap point under the focus where it is.
            val factor = newScale / scale
            offset.set(detector.focusX - (detector.focusX - offset.x) * factor, detector.focusY - (detector.focusY - offset.y) * factor)
            scale = newScale
            update()
            return true
        }
    })

    private val gestureDetector = GestureDetector(this.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            offset.offset(-distanceX, -distanceY)
            update()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val point = PointF(e.x, e.y)
            if (source == null || !acceptsPoint(point)) {
                return false
            }
            handleClick(point)
            if (vibrate) {
                @Suppress("DEPRECATION")
                (this@ZoomImageView.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(20)
            }
            return true
        }
    })

    open fun handleClick(pointF: PointF) {}

    open fun acceptsPoint(pointF: PointF): Boolean = true

    open fun getBitmapAlpha(): Int = 255

    /** Called before each frame is drawn, with the alpha the bitmap is drawn with. */
    open fun drawCellsToBitmap(scale: Int) {}

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    fun setMaxScale(maxScale: Float) {
        this.maxScale = maxScale
    }

    /** With SCALE_TYPE_CUSTOM a positive minScale is the smallest scale, else the whole bitmap fits. */
    fun setMinimumScaleType(type: Int) {
        minimumScaleType = type
    }

    fun setImage(source: BitmapSource) {
        val old = this.source
        if (old != null && old.bitmap !== source.bitmap && old.recycle) {
            old.bitmap.recycle()
        }
        this.source = source
        // Only the first image is fitted; a later one keeps the zoom.
        if (old == null) fit() else update()
        invalidate()
    }

    /** Fills rect with the part of the bitmap that is on screen, in bitmap pixels. */
    fun getVisibleRect(rect: Rect) {
        val bitmap = source?.bitmap ?: return rect.setEmpty()
        rect.set(
            maxOf(0, (-translate.x / scale).roundToInt()),
            maxOf(0, (-translate.y / scale).roundToInt()),
            min(bitmap.width, ceil((width - translate.x) / scale).toInt()),
            min(bitmap.height, ceil((height - translate.y) / scale).toInt())
        )
    }

    /** Stops the running animation; with cleanUp the bitmap is let go too. */
    fun stopSelectionAnimator(cleanUp: Boolean) {
        anim = null
        if (cleanUp) {
            source?.let { if (it.recycle) it.bitmap.recycle() }
            source = null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = source ?: return

        pendingCenter?.let { center ->
            pendingCenter = null
            scale = pendingScale
            centerOn(center.x, center.y)
        }

        val alpha = getBitmapAlpha()
        drawCellsToBitmap(alpha)

        val paint = bitmapPaint ?: return
        paint.alpha = alpha
        canvas.drawBitmap(source.bitmap, currentMatrix, paint)
    }

    private fun fitScale(): Float {
        val bitmap = source?.bitmap ?: return minScale
        if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale
        }
        return min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
    }

    private fun fit() {
        if (source == null || width == 0 || height == 0) {
            return
        }
        scale = fitScale()
        centerOn(width / 2f, height / 2f)
    }

    private fun centerOn(x: Float, y: Float) {
        val bitmap = source?.bitmap ?: return
        offset.set(x - bitmap.width * scale / 2, y - bitmap.height * scale / 2)
        update()
    }

    /**
     * Keeps the bitmap in view (centred on an axis where it is smaller than the view), then sets
     * translate and currentMatrix from offset.
     */
    private fun update() {
        val bitmap = source?.bitmap ?: return
        offset.x = clamp(offset.x, bitmap.width, width)
        offset.y = clamp(offset.y, bitmap.height, height)
        translate.set(snap(offset.x, bitmap.width, width), snap(offset.y, bitmap.height, height))
        currentMatrix.setScale(scale, scale)
        currentMatrix.postTranslate(translate.x, translate.y)
        invalidate()
    }

    private fun clamp(offset: Float, size: Int, view: Int): Float {
        val scaled = size * scale
        return if (scaled <= view) (view - scaled) / 2 else offset.coerceIn(view - scaled, 0f)
    }

    private fun snap(offset: Float, size: Int, view: Int): Float {
        if (size * scale <= view) {
            return offset
        }
        val hidden = (-offset / scale).roundToInt().coerceIn(0, (size - view / scale).toInt())
        return -hidden * scale
    }

    companion object {
        const val SCALE_TYPE_CENTER_INSIDE = 1
        const val SCALE_TYPE_CUSTOM = 3
    }
}
