/*
 * On click, reads the cached config JSON from shared preferences and checks which of its listed
 * fonts are missing from the temp directory. If any are missing, it shows a progress dialog that
 * cannot be cancelled by back or outside taps, and queues one ThinDownloadManager request per
 * missing font. Each request carries a FontDownloadCallback that shares one counter, the total,
 * the dialog and the manager, and the dialog's cancel button gets a FontCancelClickListener
 * holding that same manager. If nothing is missing, it hides the color slider and shows a
 * horizontal preview list of the font files, and tapping a preview sets that font on the touched
 * text sticker.
 */
package app.editor.listeners

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priverex.story.maker.pro.MyApplication
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes
import com.priverex.story.maker.pro.sticker.StickerTextView
import com.priverex.story.maker.pro.utility.FontPreviewAdapter
import com.rtugeek.android.colorseekbar.ColorSeekBar
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.ThinDownloadManager
import java.io.File
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref
import net.idik.lib.cipher.so.CipherClient

class FontDownloadListener(private val activity: StoryEditorActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        //-----------------------------------check all fonts downloaded or not-----------------
        val dir = MyApplication.tempDirectory
        // The folder is created up front so the existence checks and downloads below have a place
        // to look and write.
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }

        val listType: Type = object : TypeToken<CommonConfigRes>() {}.type
        val gson = Gson()
        val sharedPreferences = MyApplication.getInstance()
            .getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE)
        val jsonStr = sharedPreferences.getString("KEY_CONFIG", "")!!
        val list: CommonConfigRes = gson.fromJson(jsonStr, listType)
        val allFonts = list.fonts
        val remainingFontList = ArrayList<String>()
        // A config with no font list leaves nothing missing, so the preview branch below runs.
        allFonts?.forEach {
            // Existence is checked under the name the download saves it as (see below).
            val cacheFile = File(MyApplication.tempDirectory + "/" + it.substring((it.indexOf('/') + 1)))
            if (!cacheFile.exists()) {
                remainingFontList.add(it)
            }
        }
        if (remainingFontList.size > 0) {
            // The total and the single IntRef counter, starting at zero, are handed to every
            // callback, so they all see one shared count.
            val totalFontSize = remainingFontList.size
            val completedFontCnt = Ref.IntRef()
            completedFontCnt.element = 0
            // One manager queues every request, and the cancel button's listener is given this
            // same instance.
            val dm = ThinDownloadManager()
            val progressDialog = Dialog(activity)
            progressDialog.setCancelable(false) // set cancelable to false
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // hiding the title bar
            progressDialog.setContentView(R.layout.custom_progress_dialog)

            progressDialog.findViewById<Button>(R.id.btnCancel)
                .setOnClickListener(FontCancelClickListener(dm, progressDialog))

            // Sizes the dialog to 90% of the screen width, for example 1080 px becomes 972 px, and
            // makes the window background transparent so only the layout's own drawing shows.
            val window = progressDialog.window
            if (window != null) {
                val metrics = DisplayMetrics()
                val display = window.windowManager
                display.defaultDisplay.getMetrics(metrics)
                var width = metrics.widthPixels
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(window.attributes)
                width = (width * .9f).toInt()
                layoutParams.width = width
                window.attributes = layoutParams
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // The dialog is shown before any request is queued.
            progressDialog.show()
            remainingFontList.forEach {
                // The URL joins the value of CipherClient.getDomainV() with "fonts/" and the
                // config entry exactly as listed.
                val uri = Uri.parse("${CipherClient.getDomainV()}fonts/$it")
                // Saves under the part after the first slash, so "abc/Sans.ttf" becomes
                // "Sans.ttf", and an entry with no slash gives indexOf -1, plus 1 is 0, which
                // keeps the whole name. This matches the existence check above.
                val destination = (MyApplication.tempDirectory + "/"
                        + it.substring((it.indexOf('/') + 1)))
                // Parsing a plain file path gives a Uri with no scheme, holding just that path.
                val provider = Uri.parse(destination)
                val downloader = DownloadRequest(uri)
                downloader.setRetryPolicy(DefaultRetryPolicy())
                downloader.setDestinationURI(provider)
                downloader.setPriority(DownloadRequest.Priority.NORMAL)
                downloader.setStatusListener(
                    FontDownloadCallback(
                        activity,
                        completedFontCnt,
                        totalFontSize,
                        progressDialog,
                        dm
                    )
                )
                // Each add queues the request at once; the loop does not wait for earlier
                // downloads.
                dm.add(downloader)
            }
        } else {
            val colorBar = activity.findViewById<ColorSeekBar>(R.id.colorSlider)
            colorBar.visibility = View.GONE
            val recyclerView = activity.findViewById<RecyclerView>(R.id.rvFontPreview)
            recyclerView.visibility = View.GONE

            // The list holds every file in the temp directory by name, not only the config's
            // fonts, so anything else stored there is offered too.
            val fontList = ArrayList<String>()
            val dir1 = MyApplication.tempDirectory
            val dir2 = File(dir1)
            val files = dir2.listFiles()
            for (file1 in files) {
                fontList.add(file1.name)
            }
            // The list scrolls horizontally and gets a new adapter on each click.
            activity.findViewById<RecyclerView>(R.id.rvFontPreview).layoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val frameAdapter = FontPreviewAdapter(activity, fontList)
            activity.findViewById<RecyclerView>(R.id.rvFontPreview).adapter = frameAdapter
            activity.findViewById<RecyclerView>(R.id.rvFontPreview).visibility =
                View.VISIBLE

            // The preview list bounces in from below over 700 ms.
            YoYo.with(Techniques.BounceInUp).duration(700).playOn(
                activity.findViewById<RecyclerView>(R.id.rvFontPreview)
            )

            // The position indexes fontList. Only a StickerTextView touched view gets the font;
            // any other view is ignored.
            frameAdapter.onFrameClickListener =
                object : FontPreviewAdapter.OnFrameClickListener {
                    override fun onFrameClicked(position: Int) {
                        Log.e("Robin", "onclick font style")
                        val typedView = activity.touchedView
                        if (typedView is StickerTextView) {
                            // The font is loaded from the same temp directory path that the list
                            // was built from.
                            typedView.setDirectTypeFace(
                                Typeface.createFromFile(
                                    MyApplication.tempDirectory + "/" + fontList[position]
                                )
                            )
                        }
                    }
                }
        }
    }
}
