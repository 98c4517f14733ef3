/*
 * Makes ViewPager2 pages shrink, fade and optionally turn as they move away from the centre. The
 * constructor rejects a scale or alpha outside 0 to 1, and each call sets elevation, scale, alpha
 * and rotation from the page's position.
 */
package app.ui.layout.transform

import android.view.View

import androidx.viewpager2.widget.ViewPager2

/**
 * 深度缩小动画
 */
internal class DepthPageTransformer constructor(
    private val minScale: Float = 0.8F,
    private val rotation: Float = 0F,
    private val unselectedAlpha: Float = 1F
) : ViewPager2.PageTransformer {

    init {
        if (minScale !in 0f..1f) {
            throw IllegalArgumentException("minScale value should be between 1.0 to 0.0")
        }
        if (unselectedAlpha !in 0f..1f) {
            throw IllegalArgumentException("unSelectedItemAlpha value should be between 1.0 to 0.0")
        }
    }

    override fun transformPage(page: View, position: Float) {
        // The page at -1 has elevation 1 and the page at 1 has -1, so the left page draws above
        // the one to its right.
        page.elevation = -position
        // With minScale 0.8 and position 0.5, this gives max(1 - 0.1, 0.8) = 0.9; from distance 1
        // onward it stays at 0.8.
        val scaleFactorX = Math.max(1 - Math.abs((1 - minScale) * position), minScale)
        if (rotation != 0f) {
            page.rotationY = (1 - scaleFactorX) * if (position > 0) rotation else -rotation
        }
        when {
            position <= -1 -> {
                page.alpha = unselectedAlpha
                page.scaleX = minScale
                page.scaleY = minScale
            }
            position in -1f..1f -> {
                if (unselectedAlpha != 1f) {
                    // With unselectedAlpha 0.5 and position 0.5, alpha is 0.5 + 0.5 * 0.5 = 0.75.
                    page.alpha = unselectedAlpha + (1 - unselectedAlpha) * (1 - Math.abs(position))
                }
                page.scaleX = Math.max(1 - Math.abs((1 - minScale) * position), minScale)
                page.scaleY = Math.max(1 - Math.abs((1 - minScale) * position), minScale)
            }
            else -> {
                // one page are fully off screen
                page.alpha = unselectedAlpha
                page.scaleX = minScale
                page.scaleY = minScale
            }
        }
    }
}
