/*
 * Switches the editor from font controls to text entry: it hides the color slider and font preview
 * list, focuses the text field, then forces the soft keyboard open.
 */
package app.editor.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity
import com.rtugeek.android.colorseekbar.ColorSeekBar

/**
 * Click listener that hides the font controls and shows the keyboard for the text field
 * @param activity  the editor activity
 */
class TextEditClickListener(private val activity: StoryEditorActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val colorBar = activity.findViewById<ColorSeekBar>(R.id.colorSlider)
        colorBar.visibility = View.GONE
        val recyclerView = activity.findViewById<RecyclerView>(R.id.rvFontPreview)
        recyclerView.visibility = View.GONE

        activity.findViewById<EditText>(R.id.etText).requestFocus()
        // Posting runs the toggle later on the UI thread, after the focus request. toggleSoftInput
        // flips the current state, so a keyboard already on screen is hidden by it.
        activity.findViewById<EditText>(R.id.etText).post {
            val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }
}
