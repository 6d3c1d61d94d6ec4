/*
 * Lists font file names for a picker. Each row is a padded TextView that shows the name without
 * its extension, in the typeface loaded from that file under MyApplication.tempDirectory. A click
 * reports the row position to onFrameClickListener.
 */
package com.priverex.story.maker.pro.utility

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priverex.story.maker.pro.MyApplication

/** The downloaded fonts, each name drawn in its own typeface. */
class FontPreviewAdapter(private val context: Context, private val fonts: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onFrameClickListener: OnFrameClickListener? = null

    interface OnFrameClickListener {
        fun onFrameClicked(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(context)
        view.setPadding(24, 16, 24, 16)
        view.textSize = 18f
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        // Drops only the last extension: fancy.font.ttf shows as fancy.font, and a name without a
        // dot shows whole.
        view.text = fonts[position].substringBeforeLast('.')
        view.typeface = Typeface.createFromFile(MyApplication.tempDirectory + "/" + fonts[position])
        // Reports only the bound position, so the listener must look the font up in the same list.
        view.setOnClickListener { onFrameClickListener?.onFrameClicked(position) }
    }

    override fun getItemCount(): Int = fonts.size
}
