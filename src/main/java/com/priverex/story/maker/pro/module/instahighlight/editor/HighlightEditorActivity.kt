/*
 * Shows the highlight image whose URL the highlight CategoryAdapter last saved under
 * KEY_CUSTOM_STICKER_URI, with the loading placeholder while Glide fetches it. The back icon
 * closes the screen.
 */
package com.priverex.story.maker.pro.module.instahighlight.editor

import android.os.Bundle
import android.widget.ImageView
import app.common.BaseImageActivity
import app.story.maker.main.core.util.PrefUtils
import com.bumptech.glide.Glide
import com.priverex.story.maker.pro.R

/** Shows the highlight image chosen last, saved under KEY_CUSTOM_STICKER_URI. */
class HighlightEditorActivity : BaseImageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight_editor)
        Glide.with(this).load(PrefUtils.getString("KEY_CUSTOM_STICKER_URI", ""))
            .placeholder(R.drawable.load_gif).into(findViewById<ImageView>(R.id.ivPreview))
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }
}
