package app.common

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. The screens that watch the soft keyboard call onKeyboardHidden when
 * it closes, which ends text editing by clearing the focus.
 */
open class BaseImageActivity : AppCompatActivity() {
    open fun onKeyboardHidden() {
        currentFocus?.clearFocus()
    }
}
