package app.home.stories

import androidx.recyclerview.widget.GridLayoutManager

class CategorySpanSizeLookup(
    private val categoryAdapter: CategoryAdapter
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * View type 1 spans all three grid columns, so it fills a full row. Every other type takes one
     * cell.
     */
    override fun getSpanSize(position: Int): Int {
        return when (categoryAdapter.getItemViewType(position)) {
            2 -> 1
            1 -> 3 // this number has to be the same with your span size of your gridview
            else -> 1
        }
    }
}
