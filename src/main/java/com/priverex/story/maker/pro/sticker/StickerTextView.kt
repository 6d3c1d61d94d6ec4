package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** A text sticker of the story editor: a tap selects it, a drag moves it. */
class StickerTextView(context: Context) : TextView(context) {
    var parentWidth = 0f
    var parentHeight = 0f
    var listener: StickerListener? = null
    private var shadowTint = Color.BLACK
    private var lastX = 0f
    private var lastY = 0f

    /** "L", "C" or "R". */
    var textGravity = "C"
        set(value) {
            field = value
            gravity = Gravity.CENTER_VERTICAL or when (value) {
                "L" -> Gravity.START
                "R" -> Gravity.END
                else -> Gravity.CENTER_HORIZONTAL
            }
        }

    init {
        textGravity = "C"
    }

    fun setTextInfo(data: StickerTextData) {
        text = data.text
        layoutParams = ViewGroup.LayoutParams(data.width, data.height)
        x = data.posX
        y = data.posY
        rotation = data.rotation
        setTextColor(data.textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, data.height * 0.6f)
        val font = data.fontPath
        if (font != null && File(font).exists()) {
            typeface = Typeface.createFromFile(font)
        }
    }

    fun setBorderVisibility(visible: Boolean) {
        background = stickerBorder(visible)
    }

    fun setTextShadowColor(color: Int) {
        shadowTint = color
        setShadowLayer(shadowRadius, 2f, 2f, color)
    }

    fun setTextShadowProg(progress: Int) {
        setShadowLayer(progress.toFloat(), 2f, 2f, shadowTint)
    }

    fun setDirectTypeFace(typeface: Typeface) {
        this.typeface = typeface
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                listener?.onTouchDown(this)
            }
            MotionEvent.ACTION_MOVE -> {
                x += event.rawX - lastX
                y += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
                listener?.onTouchMove(this)
                // Within 10 px of the centre lines the guides are shown.
                val centerX = Math.abs(x + width / 2f - parentWidth / 2f) < 10
                val centerY = Math.abs(y + height / 2f - parentHeight / 2f) < 10
                when {
                    centerX && centerY -> listener?.onCenterXY(this)
                    centerX -> listener?.onCenterX(this)
                    centerY -> listener?.onCenterY(this)
                    else -> listener?.onOtherXY(this)
                }
            }
            MotionEvent.ACTION_UP -> listener?.onTouchUp(this)
        }
        return true
    }

    interface StickerListener {
        fun onTouchDown(view: View?)
        fun onTouchMove(view: View?)
        fun onTouchUp(img: View?)
        fun onCenterX(view: View?)
        fun onCenterY(view: View?)
        fun onCenterXY(view: View?)
        fun onOtherXY(view: View?)
        fun onDelete()
        fun onTap()
        fun onRotateDown(view: View?)
        fun onRotateMove(view: View?)
        fun onRotateUp(view: View?)
        fun onScaleDown(label: View?)
        fun onScaleMove(view: View?)
        fun onScaleUp(label: View?)
    }
}

/** The blue frame of a selected sticker, or none. */
internal fun stickerBorder(visible: Boolean): GradientDrawable? =
    if (visible) GradientDrawable().apply { setStroke(3, Color.BLUE) } else null
