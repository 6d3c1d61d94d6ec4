/*
 * Story category screen. Position 0 is a horizontal row of header categories, and every later
 * position is a category from list, drawn by an inner StorySearchAdapter. Creating and binding
 * grid rows are handed to that adapter with the position moved down by one. The count is its count
 * plus one, so the header row is there even when header is empty.
 */
package app.home.stories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainPojo

/** A header row (view type 1) with the header categories, then the grid of all (view type 2). */
class CategoryAdapter(
    private val activity: AppCompatActivity,
    list: ArrayList<StoryMainPojo>,
    private val header: ArrayList<StoryMainPojo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val grid = StorySearchAdapter(activity, list)

    override fun getItemViewType(position: Int): Int = if (position == 0) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) return grid.onCreateViewHolder(parent, viewType)
        val row = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false) as RecyclerView
        row.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        row.adapter = StorySearchAdapter(activity, header)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 1 binds list[0]. The header holder is skipped because its own adapter fills
        // that row.
        if (holder is StorySearchAdapter.Holder) grid.onBindViewHolder(holder, position - 1)
    }

    override fun getItemCount(): Int = grid.itemCount + 1
}
