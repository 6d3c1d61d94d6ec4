package app.story.maker.main.core

import android.content.DialogInterface
import com.priverex.story.maker.pro.MainActivity

/** "Try Again" of the no-internet dialog: builds the home screen again. */
class RetryClickListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.setupViews()
    }
}
