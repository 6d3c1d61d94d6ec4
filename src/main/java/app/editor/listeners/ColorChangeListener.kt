/*
 * Applies a color picked on a ColorSeekBar to the text sticker the editor activity last touched.
 * The shared mode flag picks the target: true recolors the text itself, false recolors its shadow
 * and sets the shadow progress to 10.
 */
package app.editor.listeners

import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity
import com.priverex.story.maker.pro.sticker.StickerTextView
import com.rtugeek.android.colorseekbar.ColorSeekBar
import kotlin.jvm.internal.Ref

class ColorChangeListener(private val activity: StoryEditorActivity, private val mode: Ref.BooleanRef) :
    ColorSeekBar.OnColorChangeListener {
    override fun onColorChangeListener(colorBarPosition: Int, alphaBarPosition: Int, color: Int) {
        try {
            // Throws when the touched view is not a StickerTextView. The catch then makes that
            // slider move do nothing.
            val typedView = activity.touchedView as StickerTextView
            // The flag is read on every slider move, so flipping it elsewhere retargets the next
            // move.
            if (mode.element)
                typedView.setTextColor(color)
            else {
                typedView.setTextShadowColor(color)
                typedView.setTextShadowProg(10)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
