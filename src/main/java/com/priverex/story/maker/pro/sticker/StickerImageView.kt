/*
 * An image sticker that shares the text sticker's blue selection frame and listener callbacks,
 * adding onEdit, which carries the view and an image URI.
 */
package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** An image sticker of the story editor. */
class StickerImageView(context: Context) : AppCompatImageView(context) {
    var listener: StickerListener? = null

    fun setBorderVisibility(visible: Boolean) {
        background = stickerBorder(visible)
    }

    interface StickerListener : StickerTextView.StickerListener {
        fun onEdit(view: View?, uri: Uri?)
    }
}
