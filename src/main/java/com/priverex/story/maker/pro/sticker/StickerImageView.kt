package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** An image sticker of the story editor. */
class StickerImageView(context: Context) : AppCompatImageView(context) {
    var listener: StickerListener? = null

    fun setBorderVisibility(visible: Boolean) {
        background = if (visible) GradientDrawable().apply { setStroke(3, Color.BLUE) } else null
    }

    interface StickerListener : StickerTextView.StickerListener {
        fun onEdit(view: View?, uri: Uri?)
    }
}
