/*
 * Lets the user move and pinch-zoom the picture inside an ImageView by editing one Matrix. The
 * first touch copies the view's current image matrix and switches the view to MATRIX scaling.
 * After that, the scale detector scales about the pinch focus and single-finger moves translate.
 * The matrix is applied again on every event.
 */
package com.priverex.story.maker.pro.utils.imagescale

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView

/** Pans the photo of a box with one finger and zooms it with two. */
class MultiTouchListener : View.OnTouchListener {
    private val matrix = Matrix()
    private var scaleDetector: ScaleGestureDetector? = null
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val image = view as ImageView
        // Setup is lazy because the view and its context are known only once a touch arrives.
        if (scaleDetector == null) {
            // Start from the photo's current placement.
            matrix.set(image.imageMatrix)
            image.scaleType = ImageView.ScaleType.MATRIX
            scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
                    return true
                }
            })
        }
        scaleDetector!!.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Pans only with one pointer, so a two-finger gesture zooms without also sliding.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1) {
                matrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
            }
        }
        image.imageMatrix = matrix
        return true
    }
}
