/*
 * Highlight category list with an optional header row in front. With a header list, position 0 is
 * a horizontal RecyclerView whose adapter is another HomeCategoryAdapter over the header with no
 * header of its own, and each later position shows list[position - 1]. Without a header, positions
 * map straight to the list. A category row shows the name and loads CipherClient.getDomainN() plus
 * the image path. A click stores the category name and opens ActivitySubCategory.
 */
package app.highlight.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.story.maker.main.core.util.PrefUtils
import com.bumptech.glide.Glide
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instahighlight.subcategory.ActivitySubCategory
import com.priverex.story.maker.pro.network.pojo.GetAllCategoryRes
import net.idik.lib.cipher.so.CipherClient

/**
 * A header row (view type 1) with the header categories, then the grid of all (view type 2). A
 * click saves the category as KEY_SELECTED_CATEGORY and opens its images.
 */
class HomeCategoryAdapter(
    private val activity: FragmentActivity,
    private val list: List<GetAllCategoryRes>,
    private val header: List<GetAllCategoryRes>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivImage)
        val name: TextView = view.findViewById(R.id.tvName)
    }

    /**
     * The offset is 1 with a header and 0 without one. It shifts positions and adds to the count:
     * 5 categories with a header give 6 items, and position 3 shows list[2].
     */
    private val offset = if (header == null) 0 else 1

    override fun getItemViewType(position: Int): Int = if (position < offset) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 2) return Holder(inflater.inflate(R.layout.item_category, parent, false))
        val row = inflater.inflate(R.layout.item_header, parent, false) as RecyclerView
        row.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // header is non-null here, because view type 1 only arises when offset is 1. The nested
        // adapter gets null, so it never nests a further header.
        row.adapter = HomeCategoryAdapter(activity, header!!, null)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row is not a Holder and needs no binding, since its nested adapter fills it.
        if (holder !is Holder) return
        val category = list[position - offset]
        holder.name.text = category.category
        Glide.with(activity).load(CipherClient.getDomainN() + category.image).into(holder.image)
        holder.itemView.setOnClickListener {
            PrefUtils.putString("KEY_SELECTED_CATEGORY", category.category)
            activity.startActivity(Intent(activity, ActivitySubCategory::class.java))
        }
    }

    override fun getItemCount(): Int = list.size + offset
}
