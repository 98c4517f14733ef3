/*
 * Draws a burst of particles. Each frame, every particle younger than 45 times scale is drawn as a
 * rotated rectangle that moves along its velocity and fades as it ages, and its age then goes up
 * by 5. Frames keep being requested until every particle has expired, and then the list is
 * cleared.
 */
package com.lanberia.app.pixelcoloring.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lanberia.app.pixelcoloring.model.Particle

/**
 * 粒子效果
 */
class AnimationView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {

    val list = ArrayList<Particle>()

    val paint = Paint().apply {
        // 基础配置
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    /**
     * Stretches each particle's lifetime, since a particle is drawn while its age is below 45
     * times scale. At scale 1, ages 0 through 40 are drawn, which is nine frames.
     */
    var scale: Float = 1.0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (list.size == 0) {
            return
        }
        var isRunning = false
        for (particle in list) {
            if (particle.age >= 45 * scale) continue
            if (particle.age < 45 * scale) isRunning = true
            canvas.save()
            canvas.rotate(particle.angle, particle.pivot.x.toFloat(), particle.pivot.y.toFloat())
            paint.color = particle.color
            // 随 age 增长逐渐变透明，并沿速度方向移动
            paint.alpha = 255 - (particle.age * 255 / (45 * scale)).toInt()
            canvas.drawRect(
                particle.bounds.left + particle.velocityX * particle.age,
                particle.bounds.top + particle.velocityY * particle.age,
                particle.bounds.right + particle.velocityX * particle.age,
                particle.bounds.bottom + particle.velocityY * particle.age,
                paint
            )
            particle.age += 5
            canvas.restore()
        }
        // When nothing was drawn, the list is cleared and one more redraw shows the empty view.
        // That next onDraw returns early.
        if (isRunning) postInvalidate() else {
            list.clear()
            postInvalidate()
        }
    }

}
