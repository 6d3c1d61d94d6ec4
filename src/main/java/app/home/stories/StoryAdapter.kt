/*
 * Grid of template preview images loaded with Glide, each with a loading placeholder. Every bind
 * sets a new StoryChildClickListener that holds this adapter and the bound position.
 */
package app.home.stories

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.priverex.story.maker.pro.R

/** The template previews of a category; a click hands its position to StoryChildClickListener. */
class StoryAdapter(val context: Context, private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast needs the root of item_image to be an ImageView, because the holder keeps no
        // child views.
        Glide.with(context).load(urls[position]).placeholder(R.drawable.load_gif).into(holder.itemView as ImageView)
        holder.itemView.setOnClickListener(StoryChildClickListener(this, position))
    }

    override fun getItemCount(): Int = urls.size
}
