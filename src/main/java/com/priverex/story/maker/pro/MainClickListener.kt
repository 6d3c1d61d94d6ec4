/*
 * One listener class for four home buttons, chosen by index. Indexes 0 and 1 replace the fragment
 * in frameFragment and mark the matching tab label as selected. Index 2 opens INSTAGRAM_PAGE with
 * ACTION_VIEW. Index 3 calls purchase with removeAdProductId only when the activity's
 * billingProcessor is non-null.
 */
package com.priverex.story.maker.pro

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.highlight.home.HomeFragment
import app.home.stories.StoryMainFragment

/** Home buttons: 0 story tab, 1 highlight tab, 2 the Instagram page, 3 remove ads. */
class MainClickListener(private val index: Int, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> showTab(0, StoryMainFragment())
            1 -> showTab(1, HomeFragment())
            2 -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(INSTAGRAM_PAGE)))
            3 -> activity.billingProcessor?.purchase(activity, activity.removeAdProductId)
        }
    }

    /**
     * A new fragment replaces the current one each time, even when that tab is already shown. The
     * two labels' selected states always stay opposite.
     */
    private fun showTab(tab: Int, fragment: Fragment) {
        activity.selectedTab = tab
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameFragment, fragment).commit()
        (activity.findCachedView(R.id.viewStoryMaker) as TextView).isSelected = tab == 0
        (activity.findCachedView(R.id.viewHightMaker) as TextView).isSelected = tab == 1
    }

    companion object {
        const val INSTAGRAM_PAGE = "https://www.instagram.com/"
    }
}
