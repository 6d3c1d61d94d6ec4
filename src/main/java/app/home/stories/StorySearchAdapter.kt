/*
 * Lists story categories by name in the item_category layout, all with the same launcher icon. A
 * click turns the whole StoryMainPojo into JSON with Gson, stores it as
 * KEY_SELECTED_STORY_CATEGORY and starts StoryDetailListActivity. The stories CategoryAdapter also
 * creates and binds its grid rows through this adapter's Holder and methods.
 */
package app.home.stories

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.story.maker.main.core.util.PrefUtils
import com.google.gson.Gson
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instastory.framelist.StoryDetailListActivity
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainPojo

/** Story categories by name; a click saves the category as JSON and opens its templates. */
class StorySearchAdapter(private val activity: AppCompatActivity, private val list: List<StoryMainPojo>) :
    RecyclerView.Adapter<StorySearchAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        // The icon is set once at creation rather than on each bind, since every row shows the
        // same image.
        view.findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.ic_launcher_round)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = list[position]
        holder.name.text = category.name
        holder.itemView.setOnClickListener {
            // A new Gson is made on each click. The JSON is written before the activity starts, so
            // the next screen can read it.
            PrefUtils.putString("KEY_SELECTED_STORY_CATEGORY", Gson().toJson(category))
            activity.startActivity(Intent(activity, StoryDetailListActivity::class.java))
        }
    }

    override fun getItemCount(): Int = list.size
}
