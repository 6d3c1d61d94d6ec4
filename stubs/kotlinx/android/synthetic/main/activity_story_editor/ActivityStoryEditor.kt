// Stand-in for the Kotlin Android Extensions view accessors of activity_story_editor.xml, which
// the compiler plugin would generate; each looks its view up by id.
package kotlinx.android.synthetic.main.activity_story_editor

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.sticker.GuidelineView
import com.rtugeek.android.colorseekbar.ColorSeekBar

/**
 * Each property here calls findViewById on every access, unlike the accessors the Kotlin Android
 * Extensions plugin generates for an Activity, which keep found views in a per-activity cache and
 * look up each id only once.
 */
val Activity.rootMaster: RelativeLayout get() = findViewById(R.id.rootMaster)
val Activity.mainFrame: FrameLayout get() = findViewById(R.id.mainFrame)
val Activity.imageContainer: FrameLayout get() = findViewById(R.id.imageContainer)
val Activity.frame: ImageView get() = findViewById(R.id.frame)
val Activity.rlEditor: RelativeLayout get() = findViewById(R.id.rlEditor)
val Activity.guideline: GuidelineView get() = findViewById(R.id.guideline)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.bottomEditor: LinearLayout get() = findViewById(R.id.bottomEditor)
val Activity.colorSlider: ColorSeekBar get() = findViewById(R.id.colorSlider)
val Activity.rvFontPreview: RecyclerView get() = findViewById(R.id.rvFontPreview)
val Activity.etText: EditText get() = findViewById(R.id.etText)
val Activity.imgAlignment: ImageView get() = findViewById(R.id.imgAlignment)
val Activity.imgTypeface: ImageView get() = findViewById(R.id.imgTypeface)
val Activity.imgEdit: ImageView get() = findViewById(R.id.imgEdit)
val Activity.imgShadow: ImageView get() = findViewById(R.id.imgShadow)
val Activity.imgColor: ImageView get() = findViewById(R.id.imgColor)
val Activity.ivDoneTextEditing: ImageView get() = findViewById(R.id.ivDoneTextEditing)
val Activity.ivAddText: ImageView get() = findViewById(R.id.ivAddText)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivPreview: ImageView get() = findViewById(R.id.ivPreview)
val Activity.ivDownload: ImageView get() = findViewById(R.id.ivDownload)
val Activity.progressDialog: FrameLayout get() = findViewById(R.id.progressDialog)
