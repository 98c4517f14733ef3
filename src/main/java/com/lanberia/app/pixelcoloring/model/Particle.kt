package com.lanberia.app.pixelcoloring.model

import android.graphics.Point
import android.graphics.Rect

/**
 * One particle of the paint effect; age grows each frame while it fades out.
 */
class Particle(
    val bounds: Rect,
    val pivot: Point,
    val color: Int,
    val angle: Float,
    val velocityX: Float,
    val velocityY: Float,
    var age: Int,
    var alpha: Int,
)
