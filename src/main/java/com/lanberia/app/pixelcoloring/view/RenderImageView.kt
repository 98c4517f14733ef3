package com.lanberia.app.pixelcoloring.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import app.analysis.Cell
import kotlin.math.min

/**
 * Draws a grid of cells and, in video mode, animates filling them one step at a time.
 */
class RenderImageView(context: Context, attrs: AttributeSet) : View(context, attrs) {


    var cellSize = 0

    var stepIndex = 0

    val cells = LongSparseArray<Cell>()
    val steps = ArrayList<Long>()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)


    var drawAllCells = true
    var videoMode = true

    //the start point for canvas
    val offset = Point()

    private val nextFrame = Runnable { postInvalidate() }

    fun cellRect(cellX: Int, cellY: Int): Rect {
        val left = cellX * cellSize
        val top = cellY * cellSize
        return Rect(left, top, left + cellSize, top + cellSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if(cells.size()==0) return


        //translate canvas to center. so draw will look normal
        canvas.translate(paddingStart.toFloat() + offset.x, paddingTop.toFloat() + offset.y)

        // Keeps steps[index] in range below; this runs after translate, so an early return leaves
        // the canvas translated.
        if(stepIndex < 0 || stepIndex >= steps.size || steps.isEmpty()) return


        //drawing
        if (drawAllCells) {
            for (index in 0 until cells.size()) {
                val key = cells.keyAt(index)
                val cell = cells.valueAt(index)
                // Transparent cells always draw gray; in video mode every cell starts gray and
                // gets its color only when its step is reached.
                val color = if(cell.color==Color.TRANSPARENT) cell.grayColor else if(videoMode) cell.grayColor else cell.color
                paint.color = color
                canvas.drawRect(cellRect(cell.x, cell.y), paint)
            }
        }else{
            if (!videoMode){
                for (key in steps) {
                    cells[key]?.let { cell ->
                        paint.color = cell.color
                        canvas.drawRect(cellRect(cell.x, cell.y), paint)
                    }
                }
            }
        }


        if (!videoMode) return
        //currently drawing

        if (stepIndex >= 0) {
            // Each frame repaints steps 0..stepIndex, so one more cell appears per frame.
            for (index in 0..stepIndex) {
                cells[steps[index]]?.let { cell ->
                    paint.color = cell.color
                    canvas.drawRect(cellRect(cell.x, cell.y), paint)
                }
            }
        }
        stepIndex++
        if (stepIndex == steps.size) stepIndex = 0

        // Keeps the animation running: each frame schedules the next about 15 ms later, wrapping
        // to step 0 after the last.
        // A pending frame is replaced first, so extra redraws start no second chain.
        removeCallbacks(nextFrame)
        postDelayed(nextFrame, 15L)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Cell size is computed only once, on the first layout after cells exist.
        if (cellSize == 0 && cells.size()!=0) {
            // Grid dimensions come from the first stored cell.
            val width = cells.valueAt(0).width
            val height = cells.valueAt(0).height
            // Largest whole cell size that fits both ways, e.g. 300x200 px for a 30x20 grid gives
            // min(10, 10) = 10.
            cellSize = min((right - left - paddingStart - paddingEnd) / width, (bottom - top - paddingTop - paddingBottom) / height)
            // Centers the grid in the space left over: a 10x20 grid in 300x200 px, cellSize 10,
            // gives offset x = 100, y = 0.
            offset.set((right - left - paddingStart - paddingEnd - width * cellSize) / 2, (bottom - top - paddingTop - paddingBottom - height * cellSize) / 2)
            val msg = "onLayout - cellSize: $cellSize - $offset"
            // log tag is built from the class name two frames up the stack
            val className = Throwable().stackTrace[2].className
            Log.d("PIX#" + (className?.substring(className.lastIndexOf(".") + 1) ?: "null"), msg)
        }
    }

    fun setVideo(video: Boolean) {
        videoMode = video
        // Restarts the animation from the first step.
        stepIndex = 0
        invalidate()
    }
}
