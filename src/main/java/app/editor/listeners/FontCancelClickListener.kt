package app.editor.listeners

import android.app.Dialog
import android.view.View
import com.thin.downloadmanager.ThinDownloadManager

/** Cancels the font downloads and closes their dialog. */
class FontCancelClickListener(private val manager: ThinDownloadManager, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.cancelAll()
        dialog.dismiss()
    }
}
