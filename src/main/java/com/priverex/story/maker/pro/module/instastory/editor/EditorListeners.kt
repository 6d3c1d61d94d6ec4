/*
 * Listener classes and a view helper for StoryEditorActivity. Each holds the activity and works on
 * its views through Kotlin synthetic properties. They handle text alignment, typing and closing
 * the keyboard, the choice of colour target, the storage permission result that starts loading
 * user images, picking a photo for a frame slot, and showing the template overlay once Glide loads
 * it. State is shared on the activity: text edits need touchedView to be a StickerTextView, and
 * pendingImageIndex, cropWidth and cropHeight are set before the picker opens.
 */
package com.priverex.story.maker.pro.module.instastory.editor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.MessageType
import app.common.NetworkUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.sticker.StickerTextView
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_story_editor.*

/** 0 cycles the touched text's alignment L, C, R; 1 ends editing. */
class TextEditClickListener(private val index: Int, private val activity: StoryEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (index == 0) {
            // Returns without effect when nothing is touched or the touched view is not a text
            // sticker.
            val text = activity.touchedView as? StickerTextView ?: return
            // Cycles L to C to R and back to L. Any other value, such as an unset one, becomes L.
            text.textGravity = when (text.textGravity) {
                "L" -> "C"
                "C" -> "R"
                else -> "L"
            }
            // The icon follows the new gravity. Any value other than L or R shows the centre icon.
            activity.imgAlignment.setImageResource(
                when (text.textGravity) {
                    "L" -> R.drawable.ic_blue_left
                    "R" -> R.drawable.ic_blue_right
                    else -> R.drawable.ic_blue_center
                }
            )
        } else {
            val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is closed through etText's window token, and then the bottom editor is
            // hidden.
            keyboard.hideSoftInputFromWindow(activity.etText.windowToken, 0)
            activity.setBottomEditorVisible(false)
        }
    }
}

/** The typed words go to the touched text sticker. */
class EditTextWatcher(private val activity: StoryEditorActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Each change replaces the sticker's whole text with the field's text. When no text sticker is
     * touched, the change is dropped.
     */
    override fun afterTextChanged(s: Editable?) {
        (activity.touchedView as? StickerTextView)?.text = s.toString()
    }
}

/** 0 picks the shadow colour, 1 the text colour, with the colour slider. */
class ColorClickListener(private val index: Int, private val activity: StoryEditorActivity, private val textColor: Ref.BooleanRef) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // textColor is a Ref shared with the code that made this listener, so index 1 sets it true
        // and index 0 sets it false.
        textColor.element = index == 1
        // The font preview is hidden so the colour slider can take its place.
        activity.rvFontPreview.visibility = View.GONE
        activity.colorSlider.visibility = View.VISIBLE
    }
}

/** With the storage permission the photo boxes are placed; without it the user is told. */
class ObserverPermissionListener(private val activity: StoryEditorActivity) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // User images are loaded only when every requested permission is granted. isApiDone is set
        // first.
        if (report.areAllPermissionsGranted()) {
            activity.isApiDone = true
            activity.loadUserImages()
        } else {
            NetworkUtils.showMessage(activity, "Please Allow Permission", MessageType.ERROR)
        }
    }

    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
        // Continuing the request lets the permission prompt go on instead of stopping at the
        // rationale.
        token.continuePermissionRequest()
    }
}

/** Remembers the clicked photo box and its size, then picks a photo for it (request 1245). */
class ImageClickListener(private val activity: StoryEditorActivity, private val index: Int, private val w: Float, private val h: Float) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The slot and size are stored on the activity because the picked image comes back later
        // through the activity result for request 1245, which carries no link to the clicked slot.
        activity.pendingImageIndex = index
        activity.cropWidth = w
        activity.cropHeight = h
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity.startActivityForResult(Intent.createChooser(intent, "Select Image"), 1245)
    }
}

/** Puts the template's overlay into the frame, then places the labels; Glide calls it off the UI thread. */
class TemplateLoadListener(private val activity: StoryEditorActivity) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread {
            activity.frame.setImageDrawable(resource)
            activity.placeLabels()
        }
        // Returning true tells Glide the result was handled, so Glide does not set the drawable on
        // the target itself.
        return true
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // A failed overlay still places the labels, so the template stays editable without its
        // frame image.
        activity.runOnUiThread { activity.placeLabels() }
        return true
    }
}

/** What the view draws, as a bitmap of its size. */
fun View.captureBitmap(): Bitmap {
    // The bitmap takes the view's current width and height. createBitmap throws when either is
    // zero, as it is before layout.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // Drawing through a Canvas captures the view and its children as they are currently laid out.
    draw(Canvas(bitmap))
    return bitmap
}
