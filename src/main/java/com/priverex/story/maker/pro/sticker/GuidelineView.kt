/*
 * Draws magenta centre guides over the editor. setGuidelines stores which of the two lines to show
 * and invalidates, and onDraw then draws a full-height line at half the width and a full-width
 * line at half the height for each flag that is set.
 */
package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws the centre lines a dragged sticker is on. */
class GuidelineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.MAGENTA; strokeWidth = 3f }
    private var centerX = false
    private var centerY = false

    fun setGuidelines(centerX: Boolean, centerY: Boolean) {
        this.centerX = centerX
        this.centerY = centerY
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (centerX) canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
        if (centerY) canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
    }
}
