/*
 * Shows highlight image URLs in a grid through Glide, with a loading placeholder. A click stores
 * the item's URL under KEY_CUSTOM_STICKER_URI and then starts HighlightEditorActivity, which reads
 * that key in onCreate. The write must therefore come before the start.
 */
package app.highlight.core.base.shared.module.ui.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.story.maker.main.core.util.PrefUtils
import com.bumptech.glide.Glide
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instahighlight.editor.HighlightEditorActivity

/** Grid of highlight images; a click saves the image as KEY_CUSTOM_STICKER_URI and opens the editor. */
class CategoryAdapter(private val activity: AppCompatActivity, private val urls: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = urls[position]
        // The cast needs the root of item_image to be an ImageView, because the holder keeps no
        // child views.
        Glide.with(activity).load(url).placeholder(R.drawable.load_gif).into(holder.itemView as ImageView)
        holder.itemView.setOnClickListener {
            // SharedPreferences apply() updates the in-memory values at once, so the editor's read
            // sees this URL even before it reaches disk.
            PrefUtils.putString("KEY_CUSTOM_STICKER_URI", url)
            activity.startActivity(Intent(activity, HighlightEditorActivity::class.java))
        }
    }

    override fun getItemCount(): Int = urls.size
}
