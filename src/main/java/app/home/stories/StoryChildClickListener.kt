/*
 * Opens the story editor for one story item. It stores the item's adapter position as a string
 * under KEY_STORY_CHILD_CLICKED, notifies NetworkUtils, sets KEY_STORY_PREMIUM to false and starts
 * StoryEditorActivity.
 */
package app.home.stories

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.common.NetworkUtils
import com.priverex.story.maker.pro.MyApplication
import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity

class StoryChildClickListener(private val host: StoryAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // The position is fixed when the listener is made, so it names the row as it was bound.
        val index = position.toString()
        val sharedPreferences = MyApplication.getInstance()
            .getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("KEY_STORY_CHILD_CLICKED", index)
        editor.apply()

        NetworkUtils.onStoryChildClicked()

        MyApplication.getInstance()
            .getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("KEY_STORY_PREMIUM", false)
            .apply()

        (host.context as AppCompatActivity).startActivity(
            Intent(
                host.context,
                StoryEditorActivity::class.java
            )
        )
    }
}
