package app.editor.listeners

import android.app.Dialog
import app.common.MessageType
import app.common.NetworkUtils
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager
import kotlin.jvm.internal.Ref

/** Counts the finished font downloads; when all are in, closes the dialog and shows the font list. */
class FontDownloadCallback(
    private val activity: StoryEditorActivity,
    private val completed: Ref.IntRef,
    private val total: Int,
    private val dialog: Dialog,
    private val manager: ThinDownloadManager
) : DownloadStatusListenerV1 {
    override fun onDownloadComplete(request: DownloadRequest) {
        completed.element++
        if (completed.element == total) {
            dialog.dismiss()
            // Every font is in place now, so the listener shows the list.
            val fontButton = activity.findViewById<android.view.View>(R.id.imgTypeface)
            FontDownloadListener(activity).onClick(fontButton)
        }
    }

    override fun onDownloadFailed(request: DownloadRequest, errorCode: Int, errorMessage: String?) {
        manager.cancelAll()
        dialog.dismiss()
        NetworkUtils.showMessage(activity, "Font download failed", MessageType.ERROR)
    }

    override fun onProgress(request: DownloadRequest, totalBytes: Long, downloadedBytes: Long, progress: Int) {
    }
}
