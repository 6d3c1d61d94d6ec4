/*
 * A movable, rotatable and resizable text label for the story editor. setTextInfo places and
 * styles it from a StickerTextData. setBorderVisibility draws the frame and also sets isSelected,
 * and isSelected decides whether onDraw paints the three controls and whether a touch can hit
 * them. onTouchEvent picks the gesture at ACTION_DOWN and keeps it in control until ACTION_UP. It
 * turns raw screen deltas into moves, rotations or size changes and reports each step to the
 * listener.
 */
package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priverex.story.maker.pro.R
import java.io.File

/**
 * A text sticker of the story editor: a touch selects it, a drag moves it. While selected it
 * shows three controls: delete (top left), rotate (top right) and scale (bottom right).
 */
class StickerTextView(context: Context) : TextView(context) {
    /**
     * Container size, used only by the centre-guide test during a drag; both stay 0 until the
     * caller sets them.
     */
    var parentWidth = 0f
    var parentHeight = 0f
    var listener: StickerListener? = null
    /**
     * Remembered so setTextShadowProg can change the radius without losing the colour.
     */
    private var shadowTint = Color.BLACK
    /**
     * Last raw screen touch point; each move works on the delta from it, then overwrites it.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set once any move changes the raw point; an ACTION_UP with it still false counts as a tap.
     */
    private var moved = false
    /** The control the touch went down on (0 delete, 1 rotate, 2 scale), or -1 for a drag. */
    private var control = -1
    /** Width, height, text size and distance from the centre when a scale drag began. */
    private var scaleStart = FloatArray(4)
    /**
     * List index is the control number used by controlRect and the touch code; each drawable is
     * paired with the letter painted over it.
     */
    private val controls = listOf(
        R.drawable.ic_sticker_delete to "X", R.drawable.ic_sticker_rotate to "R", R.drawable.ic_sticker_scale to "S"
    ).map { (image, letter) -> context.getDrawable(image)!! to letter }
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    /** "L", "C" or "R". */
    var textGravity = "C"
        set(value) {
            field = value
            // Vertical centring is kept for every value; anything but L or R centres horizontally.
            gravity = Gravity.CENTER_VERTICAL or when (value) {
                "L" -> Gravity.START
                "R" -> Gravity.END
                else -> Gravity.CENTER_HORIZONTAL
            }
        }

    /**
     * A property initializer stores the field without running the setter, so this assignment is
     * what first applies the gravity.
     */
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
        // Text height follows the box: a 100 px tall box gets 60 px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, data.height * 0.6f)
        val font = data.fontPath
        // A null or missing font path leaves the current typeface unchanged.
        if (font != null && File(font).exists()) {
            typeface = Typeface.createFromFile(font)
        }
    }

    fun setBorderVisibility(visible: Boolean) {
        background = stickerBorder(visible)
        isSelected = visible
    }

    fun setTextShadowColor(color: Int) {
        shadowTint = color
        // Keeps the current blur radius and the fixed 2 px offset.
        setShadowLayer(shadowRadius, 2f, 2f, color)
    }

    fun setTextShadowProg(progress: Int) {
        setShadowLayer(progress.toFloat(), 2f, 2f, shadowTint)
    }

    fun setDirectTypeFace(typeface: Typeface) {
        this.typeface = typeface
    }

    private fun controlRect(index: Int): RectF {
        // The side is at most 24 dp, half the height and a third of the width, so the top and
        // bottom controls, and the left and right ones, never overlap. Example: density 2 and a
        // 300x60 sticker give min(48, 30, 100) = 30 px.
        val size = minOf(24 * resources.displayMetrics.density, height / 2f, width / 3f)
        // Index 0 sits at the left, 1 and 2 at the right; only 2 sits at the bottom.
        val left = if (index == 0) 0f else width - size
        val top = if (index == 2) height - size else 0f
        return RectF(left, top, left + size, top + size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isSelected) return
        controls.forEachIndexed { index, (image, letter) ->
            val rect = controlRect(index)
            image.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            image.draw(canvas)
            letterPaint.textSize = rect.height() * 0.7f
            // The baseline is moved down by a third of the text size so the letter sits near the
            // box centre.
            canvas.drawText(letter, rect.centerX(), rect.centerY() + letterPaint.textSize / 3, letterPaint)
        }
    }

    /** The sticker's centre on the screen, where raw touch points are. */
    private fun centre(): PointF {
        // Raw touch points are in screen space, so the parent's screen origin is added to x and y.
        // layoutParams gives the size because scaleBy changes it before the next layout. The
        // default pivot is the centre, so rotation leaves this point in place.
        val origin = IntArray(2)
        (parent as View).getLocationOnScreen(origin)
        return PointF(origin[0] + x + layoutParams.width / 2f, origin[1] + y + layoutParams.height / 2f)
    }

    /**
     * Direction from the centre to a raw point, in degrees between -180 and 180 as atan2 returns.
     */
    private fun angle(rawX: Float, rawY: Float): Float =
        centre().let { Math.toDegrees(Math.atan2((rawY - it.y).toDouble(), (rawX - it.x).toDouble())).toFloat() }

    private fun distance(rawX: Float, rawY: Float): Float = centre().let { Math.hypot((rawX - it.x).toDouble(), (rawY - it.y).toDouble()).toFloat() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                moved = false
                // Controls are hit-tested in local view coordinates and only on a selected
                // sticker. A touch anywhere else, or on an unselected sticker, becomes a drag
                // (-1).
                control = if (isSelected) (0..2).firstOrNull { controlRect(it).contains(event.x, event.y) } ?: -1 else -1
                when (control) {
                    0 -> {
                        (parent as ViewGroup).removeView(this)
                        listener?.onDelete()
                    }
                    1 -> listener?.onRotateDown(this)
                    2 -> {
                        // Start values for scaleBy: every later size is computed from these, not
                        // built up step by step.
                        scaleStart = floatArrayOf(layoutParams.width.toFloat(), layoutParams.height.toFloat(), textSize, distance(lastX, lastY))
                        listener?.onScaleDown(this)
                    }
                    else -> listener?.onTouchDown(this)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                moved = moved || event.rawX != lastX || event.rawY != lastY
                when (control) {
                    1 -> {
                        // Adds the change in angle about the centre since the last event, so the
                        // sticker turns with the finger.
                        rotation += angle(event.rawX, event.rawY) - angle(lastX, lastY)
                        listener?.onRotateMove(this)
                    }
                    2 -> {
                        // The factor is the current distance over the starting one, floored at
                        // 0.2. For example, 100 px at down and 150 now gives 1.5, while 10 px
                        // gives 0.1, which is raised to 0.2.
                        scaleBy(Math.max(distance(event.rawX, event.rawY) / scaleStart[3], 0.2f))
                        listener?.onScaleMove(this)
                    }
                    -1 -> {
                        x += event.rawX - lastX
                        y += event.rawY - lastY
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
                }
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP -> when (control) {
                1 -> listener?.onRotateUp(this)
                2 -> listener?.onScaleUp(this)
                -1 -> {
                    listener?.onTouchUp(this)
                    // A tap needs a drag gesture whose raw point never changed.
                    if (!moved) listener?.onTap()
                }
            }
        }
        // Consuming every event keeps the ACTION_MOVE and ACTION_UP events coming to this view.
        return true
    }

    /** Resizes the sticker and its text to factor times their size at the scale drag's start, about its centre. */
    private fun scaleBy(factor: Float) {
        // Example: a start of 200x80 with 48 px text and a factor of 1.5 gives 300x120 and 72 px
        // text.
        val newWidth = (scaleStart[0] * factor).toInt()
        val newHeight = (scaleStart[1] * factor).toInt()
        // Uses the size before this step, so x shifts by half the growth: going from 200 to 300
        // moves x by -50, which keeps the centre fixed.
        x += (layoutParams.width - newWidth) / 2f
        y += (layoutParams.height - newHeight) / 2f
        layoutParams = layoutParams.apply {
            width = newWidth
            height = newHeight
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleStart[2] * factor)
    }

    /**
     * Each gesture kind gets Down, Move and Up calls in touch order. After each drag move comes
     * one of the four centre calls. A drag that never moved adds onTap after onTouchUp.
     */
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
