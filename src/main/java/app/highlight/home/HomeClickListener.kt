/*
 * Handles two kinds of click for HomeFragment, chosen by the type fixed at construction: 0 starts
 * picking a custom image and 1 clears the search field, while any other type does nothing. On
 * Android Q and later, a chooser combining a content request and a gallery pick reports back to
 * the fragment under request code 1245, and HomeFragment.onActivityResult then opens the cropper.
 * On older versions the crop library's own flow starts directly from the hosting activity.
 */
package app.highlight.home

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.priverex.story.maker.pro.R
import com.theartofdev.edmodo.cropper.CropImageView
import com.priverex.story.maker.pro.sticker.CropUtils

class HomeClickListener(private val type: Int, private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The gallery intent goes in EXTRA_INITIAL_INTENTS so that it appears next to the
                // content providers in one chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        this.type = "image/*"
                    }
                    val galIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                        this.type = "image/*"
                    }
                    fragment.startActivityForResult(Intent.createChooser(intent, "Select Image").apply {
                        putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(galIntent))
                    }, 1245)
                } else {
                    val cropImage = CropUtils.cropImage()
                    cropImage.options.toolbarColor = Color.BLACK
                    cropImage.options.showProgressBar = false
                    cropImage.options.guidelines = CropImageView.Guidelines.ON
                    cropImage.setRequestedSize(1000, 1000)
                    // The activity is cast directly, so the fragment must be attached to an
                    // AppCompatActivity when this runs.
                    cropImage.start(fragment.activity as AppCompatActivity)
                }
            }
            1 -> {
                // Setting empty text fires the fragment's TextWatcher empty branch, which cancels
                // any pending search and shows the full grid again.
                fragment.requireView().findViewById<EditText>(R.id.etHighlightSearch).setText("")
            }
        }
    }
}
