package app.highlight.home

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes assume the three-column grid set in HomeFragment.
 */
class CategorySpanLookup(private val adapter: HomeCategoryAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // View type 1 spans the full row of three columns
        return when (adapter.getItemViewType(position)) {
            // Type 2 and any unknown type take one column, so three fit per row.
            2 -> 1
            1 -> 3
            else -> 1
        }
    }
}
