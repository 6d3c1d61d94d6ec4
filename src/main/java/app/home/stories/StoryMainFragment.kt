/*
 * Shows the story categories in a three-column grid with a search box. The category response lives
 * in the static MainActivity.storyMainRes. When that is null, the fragment shows a spinner,
 * requests json/Main.json through Retrofit into a LiveData, caches the delivered result and then
 * builds the grid; otherwise it builds the grid at once. Typing in the search field swaps the grid
 * for a second grid filtered by name, and the search icon clears the text.
 */
package app.home.stories

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ApiConstants
import app.common.MessageType
import app.common.NetworkUtils
import app.story.maker.main.core.network.HighlightRepository
import app.story.maker.main.core.network.MainJsonCallback
import app.story.maker.main.core.network.RetrofitClient
import com.priverex.story.maker.pro.MainActivity
import com.priverex.story.maker.pro.MyApplication
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryItem
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainPojo
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainResPojo
import java.util.Locale

class StoryMainFragment : Fragment() {
    /**
     * Held so showShuffledCategories can attach the span lookup. It is null until onViewCreated,
     * and the safe call then skips the assignment.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    private fun showShuffledCategories() {
        // With no cached response this does nothing, and the observer calls it again once data
        // arrives.
        if (MainActivity.storyMainRes != null) {
            val stickerNamePojoArrayList = ArrayList<StoryMainPojo>()
             // 0..4 is inclusive, so this copies the first five entries in stored order, before
             // any shuffle.
             for(index in 0..4){
                 stickerNamePojoArrayList.add((MainActivity.storyMainRes!!.items[0] as StoryItem).data[index])
             }
            val categoryAdapter = CategoryAdapter(
                activity as AppCompatActivity,
                (MainActivity.storyMainRes!!.items[0] as StoryItem).data.shuffled() as ArrayList<StoryMainPojo>,
                stickerNamePojoArrayList
            )
            requireView().findViewById<RecyclerView>(R.id.rvAllCategory).adapter =
                categoryAdapter

            // The lookup is tied to the new adapter: view type 1 spans all three columns, and
            // every other type takes one.
            gridLayoutManager?.spanSizeLookup = CategorySpanSizeLookup(categoryAdapter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_story_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three columns, which matches the full-width span of 3 in CategorySpanSizeLookup.
        gridLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.rvAllCategory).layoutManager =
            gridLayoutManager
        // The search grid has no span lookup, so each result takes one column.
        requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).layoutManager =
            GridLayoutManager(activity, 3)

        // The grid and search box stay hidden behind the spinner until a response is delivered.
        if (MainActivity.storyMainRes == null) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.frameStorySearch).visibility =
                View.GONE

            val highlightRepository = HighlightRepository.getInstance()
            // Handed to MainJsonCallback; the observer below reacts to whatever value is set on
            // it.
            val storyMainData = MutableLiveData<StoryMainResPojo>()
            if (highlightRepository.isNetworkAvailable(MyApplication.getInstance())) {
                RetrofitClient.getInstance().getApiService()
                    .getStoryMain(ApiConstants.BASE_URL + "json/Main.json")
                    .enqueue(MainJsonCallback(storyMainData))
            } else {
                // With no network, no request is made, so the spinner stays and only this message
                // appears.
                NetworkUtils.showMessage(
                    MyApplication.getInstance(),
                    "No Internet\nPlease restart app",
                    MessageType.ERROR
                )
            }
            // Caches the response in the shared static before building the grid, so later views of
            // this fragment skip the request.
            storyMainData.observe(this) {
                MainActivity.storyMainRes = it
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility =
                    View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.frameStorySearch).visibility =
                        View.VISIBLE
                showShuffledCategories()
            }
        } else {
            // The cached response is reused, with a new shuffle each time the view is created.
            showShuffledCategories()
        }

        requireView().findViewById<EditText>(R.id.etStorySearch)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {
                    }

                    override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        // Empty text brings back the full grid and the search icon.
                        if (s == null || s.isEmpty()) {
                            requireView().findViewById<ImageView>(R.id.ivSearch)
                                    .setImageResource(R.drawable.ic_search_icon)
                            requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility =
                                    View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).visibility =
                                    View.GONE
                        } else {
                            // The icon becomes a close sign, and its click handler below clears
                            // the text.
                            requireView().findViewById<ImageView>(R.id.ivSearch)
                                    .setImageResource(R.drawable.ic_close_black)
                            requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility =
                                    View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).visibility =
                                    View.VISIBLE
                            // A new adapter is built on every change, keeping names that contain
                            // the typed text regardless of case, in stored order. For example,
                            // typing "LOV" lowercases to "lov", which keeps a category named
                            // "Lovely".
                            requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).adapter =
                                    StorySearchAdapter(
                                            activity as AppCompatActivity,
                                            (MainActivity.storyMainRes!!.items[0] as StoryItem).data.filter { o ->
                                                o.name!!.lowercase(Locale.getDefault())
                                                    .contains(s.toString().lowercase(Locale.getDefault()))
                                            } as ArrayList<StoryMainPojo>
                                    )
                        }
                    }

                })

        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            // Setting empty text fires onTextChanged with an empty value, which restores the full
            // grid.
            requireView().findViewById<EditText>(R.id.etStorySearch).setText("")
        }
    }
}
