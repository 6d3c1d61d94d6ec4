/*
 * Shows the highlight category grid with a delayed search, and drives the custom-image flow.
 * onViewCreated fetches the category list only when the static MainActivity.categories cache is
 * empty, and shows a progress bar until the LiveData fed by the network callback delivers.
 * setupCategoryGrid then builds the adapter and span lookup. Typing in the search field schedules
 * a lookup one second after the last change and shows the results as image URLs in a second grid.
 * onActivityResult finishes the custom flow: a picked image (code 1245) goes to cropping, and a
 * successful crop's URI is saved before the editor opens.
 */
package app.highlight.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priverex.story.maker.pro.MainActivity
import com.priverex.story.maker.pro.MyApplication
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instahighlight.editor.HighlightEditorActivity
import com.priverex.story.maker.pro.network.pojo.GetAllCategoryRes
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import app.highlight.core.base.shared.module.ui.adapter.CategoryAdapter
import app.story.maker.main.core.network.MainJsonCallback
import app.story.maker.main.core.network.HighlightRepository
import app.story.maker.main.core.network.RetrofitClient
import com.priverex.story.maker.pro.sticker.CropUtils
import app.common.MessageType
import app.common.NetworkUtils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import net.idik.lib.cipher.so.CipherClient

class HomeFragment : Fragment() {
    /**
     * Kept as a field so that setupCategoryGrid can attach the span lookup once the adapter
     * exists; it stays null until onViewCreated runs.
     */
    private var layoutManager: GridLayoutManager? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; it is only used on RESULT_OK.
            val result = CropUtils.getCropResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                if (resultUri != null) {
                    val uriString = resultUri.toString()
                    val sharedPreferences = MyApplication.getInstance()
                        .getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE)
                    val edit = sharedPreferences.edit()
                    // The intent below carries no extras, so this preference key is the only way
                    // the cropped URI reaches the editor.
                    edit.putString("KEY_CUSTOM_STICKER_URI", uriString)
                    edit.apply()
                    startActivity(Intent(activity, HighlightEditorActivity::class.java))
                } else {
                    // Reached when the crop reports RESULT_OK but has no URI, so the library's
                    // error message is shown.
                    Toast.makeText(activity, "Image crop failed: " + result.error.message, Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == 1245) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    // it.data is the URI chosen in the picker started by HomeClickListener; unlike
                    // the pre-Q path, no requested size is set here.
                    val cropImage = CropUtils.cropImage(it.data)
                    cropImage.options.toolbarColor = Color.BLACK
                    cropImage.options.showProgressBar = false
                    cropImage.options.guidelines = CropImageView.Guidelines.ON
                    cropImage.start(activity as AppCompatActivity)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_home_insta_highlighter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three columns match CategorySpanLookup, which gives view type 1 a span of 3 so that it
        // fills a whole row.
        layoutManager = GridLayoutManager(activity, 3)
        view.findViewById<RecyclerView>(R.id.rvAllCategory).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rvAllCategorySearch).layoutManager = GridLayoutManager(activity, 3)
        // The categories are cached statically, so a recreated view reuses them and skips the
        // request and the progress bar.
        if (MainActivity.categories == null) {
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.framMain).visibility = View.GONE
            // MainJsonCallback is given this LiveData, and the observer below fires once it holds
            // a value. When offline, nothing is posted, so the progress bar stays visible and the
            // main frame stays hidden.
            val data = MutableLiveData<List<GetAllCategoryRes>>()
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                RetrofitClient.getInstance().getApiService()
                    .getAllCategories(CipherClient.getDomainN() + "Highlighter/WebService/GetAllData.php?Get=AllCategories")
                    .enqueue(MainJsonCallback(data))
            } else {
                NetworkUtils.showMessage(MyApplication.getInstance(), "No Internet\nPlease restart app", MessageType.ERROR)
            }
            data.observe(this, Observer {
                // Filling the shared cache here lets later views take the else branch.
                MainActivity.categories = it
                setupCategoryGrid()
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.framMain).visibility = View.VISIBLE
            })
        } else {
            setupCategoryGrid()
        }
        view.findViewById<FloatingActionButton>(R.id.fabAddCustom).setOnClickListener(HomeClickListener(0, this))
        view.findViewById<EditText>(R.id.etHighlightSearch).addTextChangedListener(object : TextWatcher {
            // The timer is replaced on each keystroke because a cancelled java.util.Timer cannot
            // schedule new tasks.
            private var timer = Timer()
            private val delay: Long = 1000
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text shows the full grid again and cancels the pending search.
                if (s.isNullOrEmpty()) {
                    // The timer is cancelled without being replaced; the next non-empty change
                    // creates a new one before scheduling.
                    timer.cancel()
                    requireView().findViewById<ImageView>(R.id.ivSearch).setImageResource(R.drawable.ic_search_icon)
                    requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivSearch).setImageResource(R.drawable.ic_close_black)
                    requireView().findViewById<RecyclerView>(R.id.rvAllCategory).visibility = View.GONE
                    // Restart the delay so the search only runs once typing pauses
                    timer.cancel()
                    timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's background thread, so the view work
                            // moves to the main thread. If the fragment is detached, activity is
                            // null and the search is skipped.
                            activity?.runOnUiThread {
                                requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).visibility = View.GONE
                                requireView().findViewById<ProgressBar>(R.id.progressBarSearch).visibility = View.VISIBLE
                                // Each search observes a new LiveData with the activity as owner.
                                HighlightRepository.getInstance().searchImages(s.toString()).observe(activity as AppCompatActivity, Observer {
                                    val list = ArrayList<String>()
                                    for (i in it) {
                                        // For example, a result with category "a", type "b" and
                                        // fileName "c.png" becomes the domain prefix followed by
                                        // "Highlighter/images/a/b/c.png".
                                        list.add("${CipherClient.getDomainN()}Highlighter/images/${i.category}/${i.type}/${i.fileName}")
                                    }
                                    // A new adapter replaces the old one for each result, so
                                    // earlier results are not merged.
                                    requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).adapter = CategoryAdapter(activity as AppCompatActivity, list)
                                    requireView().findViewById<ProgressBar>(R.id.progressBarSearch).visibility = View.GONE
                                    requireView().findViewById<RecyclerView>(R.id.rvAllCategorySearch).visibility = View.VISIBLE
                                })
                            }
                        }
                    }, delay)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The search icon doubles as a clear button once text is entered (ic_close_black), and
        // clearing goes through HomeClickListener type 1.
        view.findViewById<ImageView>(R.id.ivSearch).setOnClickListener(HomeClickListener(1, this))
    }

    fun setupCategoryGrid() {
        // Does nothing while the cache is still null.
        MainActivity.categories?.let {
            // reversed() builds a new list, so shuffling below leaves the cached
            // MainActivity.categories order unchanged.
            val mutableList = it.reversed().toMutableList()
            // The first five entries of the reversed list feed the header pager
            val homePagerList = ArrayList<GetAllCategoryRes>()
            // The range 0..4 is inclusive, so at least five categories are required.
            for (i in 0..4) homePagerList.add(mutableList[i])
            val adapter = HomeCategoryAdapter(activity!!, mutableList, homePagerList)
            // The pager list is filled before shuffling, so it keeps the first five entries in
            // reversed order.
            mutableList.shuffle()
            requireView().findViewById<RecyclerView>(R.id.rvAllCategory).adapter = adapter
            // The lookup asks this adapter for view types, so it must be set after the adapter has
            // been created.
            layoutManager?.spanSizeLookup = CategorySpanLookup(adapter)
        }
    }
}
