/*
 * Runs the full-screen story template editor. Entry first passes a premium dialog, which offers a
 * rewarded video, a subscription or exit. The editor then fetches the template JSON, draws the
 * template overlay image, adds tap-to-fill photo boxes and lets the user add and style text
 * stickers before exporting the captured canvas. Template coordinates use a 1080 by 1920 space,
 * scaled to canvasWidth and canvasHeight, which follow mainFrame's layout. Photo boxes are placed
 * only once both isApiDone and isAdLoaded are true, and preview or download needs
 * pendingImageIndices empty. touchedView holds the focused sticker, and clearSelection resets all
 * borders and the bottom editor.
 */
package com.priverex.story.maker.pro.module.instastory.editor

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.priverex.story.maker.pro.MainActivity
import com.priverex.story.maker.pro.MyApplication
import com.priverex.story.maker.pro.R
import com.priverex.story.maker.pro.ads.AdHelper
import com.priverex.story.maker.pro.module.subscription.SubscriptionActivity
import app.story.maker.main.core.network.MainJsonCallback
import app.story.maker.main.core.network.HighlightRepository
import app.story.maker.main.core.network.RetrofitClient
import com.priverex.story.maker.pro.network.pojo.getjson.Item
import com.priverex.story.maker.pro.network.pojo.getjson.Label
import com.priverex.story.maker.pro.network.pojo.getjson.MainJsonRes
import com.priverex.story.maker.pro.sticker.CropUtils
import com.priverex.story.maker.pro.sticker.StickerImageView
import com.priverex.story.maker.pro.sticker.StickerTextData
import com.priverex.story.maker.pro.sticker.StickerTextView
import app.common.BaseImageActivity
import app.common.MessageType
import app.common.NetworkUtils
import app.common.ApiConstants
import app.editor.listeners.ColorChangeListener
import app.editor.listeners.FontDownloadListener as TypefaceClickListener
import app.editor.listeners.TextEditClickListener as EditClickListener
import com.priverex.story.maker.pro.utils.imagescale.CollageImageView
import com.priverex.story.maker.pro.utils.imagescale.MultiTouchListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_story_editor.*
import net.idik.lib.cipher.so.CipherClient

/**
 * Implements the callbacks of both sticker view types and the rewarded video listener, so the
 * activity itself receives every touch, guideline and ad event.
 */
class StoryEditorActivity : BaseImageActivity(), StickerTextView.StickerListener,
    StickerImageView.StickerListener, RewardedVideoAdListener {

    /**
     * Created in onCreate and tied to this activity's pause, resume and destroy; it is loaded only
     * when the user picks the ad option in the premium dialog.
     */
    var rewardedAd: RewardedVideoAd? = null

    /**
     * Template entry picked from the fetched JSON by the stored child position; placeLabels and
     * loadUserImages read it with !!, so it must be set before they run.
     */
    var currentItem: Item? = null
    /**
     * Set once the banner loads, fails, or is skipped for purchasers; it is one of the two gates
     * checked by loadUserImages.
     */
    var isAdLoaded = false
    var isApiDone= false

    /**
     * Current mainFrame size in pixels, used to scale template coordinates from the 1080 by 1920
     * space; it stays zero until the first layout pass.
     */
    var canvasWidth = 0
    var canvasHeight = 0


    /**
     * Sticker last touched or added; setBottomEditorVisible(true) casts it to StickerTextView, so
     * it must hold a text sticker before that call.
     */
    var touchedView: View? = null

    /**
     * Cleared when the ad option is chosen, set by onRewarded, and read in onRewardedVideoAdClosed
     * to choose between opening the editor and leaving.
     */
    var isRewardEarned = false


    var pendingImageIndex= -1              // Last Selected Container Position
    val collageViews = HashMap<Int, View>()   // Collage image views by container position
    val pendingImageIndices = HashSet<Int>()  // Store All Empty Container Position

    /**
     * Size passed to the cropper through setRequestedSize for the 1245 result; starts at 100 by
     * 100.
     */
    var cropWidth = 100f
    var cropHeight = 100f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_story_editor)

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedAd?.rewardedVideoAdListener = this

        // Fires on every layout pass, so onKeyboardHidden can run many times while the keyboard
        // stays closed. Example: a root height of 1920 and a visible bottom of 1900 give a 20 px
        // gap, below 288, so the keyboard counts as hidden.
        rootMaster.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootMaster.getWindowVisibleDisplayFrame(rect)
            val height = rootMaster.rootView.height
            // The keyboard counts as closed while it covers at most 15% of the screen
            if (!(height - rect.bottom > height * 0.15)) {
                onKeyboardHidden()
            }
        }

        val sharedPreferences =
            MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
        // A missing key reads as true, so the dialog shows unless the flag was stored as false.
        // The dialog cannot be cancelled, and each button is handled by PremiumDialogClickListener
        // with its own index.
        if (sharedPreferences.getBoolean("KEY_STORY_PREMIUM", true)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Premium Template")
            builder.setMessage("Choose Any Option to Edit Template")
            builder.setCancelable(false)
            builder.setPositiveButton("Watch Ad (Free Unlock)", PremiumDialogClickListener(0, this))
            builder.setNegativeButton("Get Premium", PremiumDialogClickListener(1, this))
            builder.setNeutralButton("Cancel", PremiumDialogClickListener(2, this))
            val dialog = builder.create()
            dialog.show()
        } else {
            val purchasePreferences =
                MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
            // Non-purchasers see an interstitial first; either way the editor is set up at once.
            if (!purchasePreferences.getBoolean("KEY_PURCHESED", false)) {
                AdHelper.showInterstitial(this, null)
                setupEditor()
            } else {
                setupEditor()
            }
        }
    }

    override fun onRewardedVideoStarted() {
        Log.e("Rowan", "onRewardedVideoStarted")
    }

    override fun onEdit(view: View?, uri: Uri?) {
        Log.e("Rowan", "onEdit")
    }

    /**
     * A failed reward load still lets the user in, after an interstitial, so a missing ad never
     * blocks editing.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e("Rowan", "onRewardedVideoAdFailedToLoad")
        AdHelper.showInterstitial(this, null)
        setupEditor()
    }

    /**
     * Uses the system display density and rounds to whole pixels; for example, 24 dp at density
     * 2.625 gives 63.0.
     */
    fun dpToPx(context2: Context, dp: Float): Float {
        val density = Resources.getSystem().displayMetrics.density
        return Math.round(dp * density).toFloat()
    }

    /**
     * Builds every editor part: canvas size tracking, the banner, text-editing controls, the
     * template JSON request and the add, back, preview and download buttons. It adds fresh
     * listeners each time it runs, and it is reached from onCreate, a failed reward load or a
     * closed rewarded video.
     */
    fun setupEditor() {


        // post runs after the first layout, when mainFrame has a real size; the layout listener
        // below keeps the size current after later changes.
        mainFrame.post {
            canvasWidth = mainFrame.width
            canvasHeight = mainFrame.height
        }

        mainFrame.viewTreeObserver.addOnGlobalLayoutListener {
            if (canvasWidth != mainFrame.width) {
                canvasWidth = mainFrame.width
            }
            if (canvasHeight != mainFrame.height) {
                canvasHeight = mainFrame.height
            }
        }


        // Banner Ad
        val sharedPreferences =
            MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
        // Only non-purchasers get a banner; for them the photo boxes wait for the banner's first
        // load or failure.
        if (!sharedPreferences.getBoolean("KEY_PURCHESED", false)) {
            val adRequest1 = AdRequest.Builder()
                .addTestDevice("54FC6340344D18E421493F9289CB23C8")
                .build()
            adView.loadAd(adRequest1)

            // Only the banner's first outcome places the boxes; a refresh loads again.
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (isAdLoaded) return
                    isAdLoaded = true
                    loadUserImages()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    if (isAdLoaded) return
                    isAdLoaded = true
                    loadUserImages()
                }
            }
        } else {
            // Purchasers skip the banner wait, so the ad gate opens at once.
            adView.visibility = View.GONE
            isAdLoaded = true
            loadUserImages()
        }


        // The listener returns false, so a touch on the empty editor area clears the selection
        // without consuming the event.
        rlEditor.setOnTouchListener(hideEditorOnTouchListener)

        etText.isFocusableInTouchMode = true

        etText.addTextChangedListener(EditTextWatcher(this))

        imgAlignment.setOnClickListener(TextEditClickListener(0, this))

        imgTypeface.setOnClickListener(
            TypefaceClickListener(
                this
            )
        )

        imgEdit.setOnClickListener(EditClickListener(this))

        // One mutable flag, starting true, is handed to the shadow button, the color button and
        // the slider listener, so all three see the same value.
        val shadowFlag = Ref.BooleanRef()
        shadowFlag.element = true
        imgShadow.setOnClickListener(
            ColorClickListener(
                0,
                this,
                shadowFlag
            )
        )


        imgColor.setOnClickListener(
            ColorClickListener(
                1,
                this,
                shadowFlag
            )
        )
        ivDoneTextEditing.setOnClickListener(TextEditClickListener(1, this))
        colorSlider.setOnColorChangeListener(ColorChangeListener(this, shadowFlag) )




        // Story JSON Data
        val mHightlightRepository: HighlightRepository = HighlightRepository.getInstance()
        val editor: SharedPreferences = MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
        // The category id forms the file name Template_<id>.json; a missing key gives an empty id.
        val storyId = editor.getString("KEY_STROY_CATEGORY_ID","")!!
        val mutableLiveData = MutableLiveData<MainJsonRes>()

        // Without a network, the LiveData never gets a value and the observer below never runs.
        if (mHightlightRepository.isNetworkAvailable(MyApplication.instance()))
        {
            val apiInterface = RetrofitClient.getInstance().getApiService()

            apiInterface.getJson( ApiConstants.BASE_URL +"json/Template_"+storyId+".json")
                .enqueue(MainJsonCallback(mutableLiveData))

        }
        else
            NetworkUtils.showMessage(
                MyApplication.instance(),"No Internet\nPlease restart app"
                , MessageType.ERROR)


        // Receives the parsed response from MainJsonCallback, picks the item at the stored child
        // position, then asks for storage permission through ObserverPermissionListener. An empty
        // or non-numeric stored position makes toInt throw here.
        mutableLiveData.observe(this,Observer<Any> { response ->
            val storyModel: MainJsonRes = response as MainJsonRes
            val items: List<Item> = storyModel.items

            val editor1: SharedPreferences =  MyApplication.instance().getSharedPreferences ("instjsonhightlight",MODE_PRIVATE)
            val storyPosition =editor1.getString("KEY_STORY_CHILD_CLICKED","")

            currentItem = items[storyPosition!!.toInt()]


            Dexter.withActivity(this@StoryEditorActivity)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(ObserverPermissionListener(this)).check()


        })


        // Adds a new text sticker, selects it, and opens the keyboard and the bottom editor for
        // it.
        ivAddText.setOnClickListener {
            clearSelection()
            // Truncates the millisecond clock to Int, giving a view id that is not tied to any
            // list index.
            val id = System.currentTimeMillis().toInt()
            val mTextView = StickerTextView(this@StoryEditorActivity)

            val width0: Float = rlEditor.width.toFloat()
            val height0 = rlEditor.height.toFloat()
            mTextView.parentWidth = width0
            mTextView.parentHeight = height0

            val stickerTextData = StickerTextData()
            stickerTextData.text = "Start Typing "
            // Width is the frame width divided by 1.4; a 1080 px frame gives 771, and posX centers
            // it: 540 minus 385 gives 155.
            stickerTextData.width = (frame.width.toDouble() / 1.4).toInt()
            stickerTextData.height = CropUtils.dpToPx(this@StoryEditorActivity, 25)
            stickerTextData.posX = (rlEditor.width / 2 - stickerTextData.width / 2).toFloat()
            stickerTextData.posY = (stickerTextData.height / 2).toFloat()

            stickerTextData.textColor = Color.BLACK
            mTextView.setTextInfo(stickerTextData)

            mTextView.id = id
            mTextView.listener = this@StoryEditorActivity
            mTextView.setBorderVisibility(true)
            rlEditor.addView(mTextView)

            // Focus is set before setBottomEditorVisible, which reads touchedView as a text
            // sticker.
            setTempFocusedView(mTextView)
            etText.setText("Start Typing ")


            etText.requestFocus()
            // Posted so the keyboard toggle runs after the focus request has taken effect.
            etText.post {
                val imm = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
            setBottomEditorVisible(true)


        }

        ivBack.setOnClickListener(NavigationClickListener(0, this))

        ivPreview.setOnClickListener(NavigationClickListener(1, this))


        ivDownload.setOnClickListener {

            // IF Frame Have Empty Container Show the Toast
            if (pendingImageIndices.isNotEmpty()) {
                NetworkUtils.showMessage(
                    MyApplication.instance(),
                    "Please select all picture to save !", MessageType.ERROR)
                return@setOnClickListener
            }


            // Runtime storage permission is requested only from API 23; older versions grant it at
            // install time, so the save runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Dexter.withActivity(this@StoryEditorActivity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest>, token: PermissionToken
                        ) {
                            // Continues the request without showing a rationale.
                            token.continuePermissionRequest()
                        }

                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            if (report.areAllPermissionsGranted()) {
                                saveImage()
                            } else {
                                Toast.makeText(
                                    this@StoryEditorActivity,
                                    "Please Allow Permission",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }).check()
            } else {
                saveImage()
            }
        }
    }

    /**
     * Without an earned reward, closing the ad goes straight to the base back behavior, skipping
     * the discard dialog, so the user leaves the editor.
     */
    override fun onRewardedVideoAdClosed() {
        Log.e("Rowan", "onRewardedVideoAdClosed")
        if (isRewardEarned) {
            setupEditor()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Posts one label task per template label, then hides the progress view at once without
     * waiting for them. The delay is read while posting, and each task adds 300 only when it runs,
     * so every label in this loop is posted with a 300 ms delay.
     */
    fun placeLabels() {

        val offsetDelay = Ref.LongRef()
        offsetDelay.element = 300L

        // Extra size given to each label: twice 1.5 dp plus 24 dp; at density 2 that is 3 times 2
        // plus 48, or 54 px.
        val size = dpToPx(this, 1.5f) * 2 + dpToPx(this, 24f).toInt()

        for (label in currentItem!!.labels) {
            Handler().postDelayed(LabelPlacementTask(label, this, size, offsetDelay), offsetDelay.element)
        }
        progressDialog.visibility = View.GONE
    }

    override fun onRewardedVideoAdLeftApplication() {
        Log.e("Rowan", "onRewardedVideoAdLeftApplication")
    }

    /**
     * A call made before both isApiDone and isAdLoaded are true does nothing and is not retried
     * here. Once both are true, it waits 500 ms, loads the template overlay image and adds one
     * tap-to-fill box per user image.
     */
    fun loadUserImages() {
        Log.e("Rowan", "isApiDone = $isApiDone      isAdLoaded = $isAdLoaded")
        if (isApiDone && isAdLoaded) {

            Handler().postDelayed({

                val editor: SharedPreferences = MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
                // Both stored values are parsed with toInt, so an empty or non-numeric value
                // throws inside the delayed task.
                val catId = editor.getString("KEY_STROY_CATEGORY_ID","")!!.toInt()

                val edi: SharedPreferences = MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE)
                val pos = edi.getString("KEY_STORY_CHILD_CLICKED","")!!.toInt()

               // frame template img
                Glide.with(this).load(CipherClient.getDomainV()+"Template_" + catId + "/T"+ "_" + catId + "_PNG/"+ "T"+ "_" + catId +"_Up_Img_"+pos+".webp")
                    .listener(TemplateLoadListener(this))
                    .submit()


               // place user images
                if (currentItem!!.userImages.size > 0) {
                    // Each box is centered on its template point: on a 540 px wide canvas, x 540
                    // and w 400 give x1 270 and w1 200, so the box's left edge sits at 170.
                    for ((index, userImage) in currentItem!!.userImages.withIndex()) {
                        val x1 = (currentItem!!.userImages[index].x!!.toFloat() * canvasWidth) / 1080f
                        val y1 = (currentItem!!.userImages[index].y!!.toFloat() * canvasHeight) / 1920f
                        val h1 = (currentItem!!.userImages[index].h!!.toFloat() * canvasHeight) / 1920f
                        val w1 = (currentItem!!.userImages[index].w!!.toFloat() * canvasWidth) / 1080f
                        val mainFrame = LinearLayout(this)
                        var layoutParams: ViewGroup.LayoutParams = FrameLayout.LayoutParams(w1.toInt(), h1.toInt())
                        mainFrame.layoutParams = layoutParams
                        mainFrame.x = x1 - (w1 / 2)
                        mainFrame.y = y1 - (h1 / 2)
                        val cAraiMArginWiseImg = CollageImageView(this)
                        // Shows a placeholder on a grey background until a cropped photo replaces
                        // it.
                        cAraiMArginWiseImg.setImageResource(R.drawable.ic_custom_backgorund_plus_main)


                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)
                        cAraiMArginWiseImg.layoutParams = layoutParams
                        cAraiMArginWiseImg.adjustViewBounds = true
                        cAraiMArginWiseImg.setBackgroundColor(Color.parseColor("#ECECEC"))
                        cAraiMArginWiseImg.scaleType = ImageView.ScaleType.CENTER_CROP
                        // The click listener receives this index and the box size in pixels.
                        cAraiMArginWiseImg.setOnClickListener(ImageClickListener(this, index,  w1, h1))

                        mainFrame.addView(cAraiMArginWiseImg)

                        imageContainer.addView(mainFrame)
                        // The index maps the box for onActivityResult and marks it as empty until
                        // a crop result arrives.
                        collageViews[index] = cAraiMArginWiseImg
                        pendingImageIndices.add(index)
                    }
                }

            }, 500)
        }
    }

    /**
     * Clears the selection first so sticker borders and the bottom editor stay out of the capture.
     * Saves the captured mainFrame, adds it to the gallery and opens FinalActivity with the file
     * path; only argument and state exceptions are caught.
     */
    fun saveImage() {
        clearSelection()
        val file: File? = CropUtils.createImageFile(this, resources.getString(R.string.app_name))


        if (file != null) {
            try {
                    CropUtils.saveBitmap(file, mainFrame.captureBitmap())
                    CropUtils.addToGallery(this@StoryEditorActivity, file)
                    startActivity(Intent(this, FinalActivity  ::class.java).putExtra("savedImage", file.absolutePath))
            } catch (e: IllegalArgumentException) {
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show()
            } catch (e: IllegalStateException) {
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "the file is null", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRewardedVideoAdOpened() {
        Log.e("Rowan", "onRewardedVideoAdOpened")
    }


    /**
     * Handles the three premium dialog buttons by index: 0 loads the rewarded ad, 1 opens
     * subscriptions and finishes, 2 leaves the editor. Any other index throws.
     */
    private class PremiumDialogClickListener(val index: Int, val host: StoryEditorActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

            when (index) {

                0 -> {
                    // Reset so an earlier reward does not count for this viewing.
                    host.isRewardEarned = false
                    // The progress view stays up until onRewardedVideoAdLoaded hides it.
                    host.progressDialog.visibility = View.VISIBLE

                    host.rewardedAd?.let {
                        val admobReward_ID: String = host.resources.getString(R.string.admob_rewarded)
                        it.loadAd(admobReward_ID, AdRequest.Builder().build())
                    }
                }
                1 -> {
                    dialog?.dismiss()
                    host.startActivity(Intent(host, SubscriptionActivity::class.java))
                    host.finish()
                }

                2 -> {
                    dialog?.dismiss()
                    // Leaves through the base back behavior, so no discard dialog appears.
                    exitActivity(host)
                }

                else -> {
                    throw NullPointerException()
                }
            }
        }

        private fun exitActivity(activity: StoryEditorActivity) {
            activity.superOnBackPressed()
        }
    }


    /**
     * Places one template label as a StickerTextView, scaling its box from the 1080 by 1920 space
     * to the canvas. offset widens the centering shift, and delay is shared with placeLabels and
     * grows by 300 after each label is placed.
     */
    private class LabelPlacementTask(
        private val label: Label,
        private val host: StoryEditorActivity,
        private val offset: Float,
        private val delay: Ref.LongRef
    ) : Runnable {
        override fun run() {
            try {
                val x1 = (label.x!!.toFloat() * host.canvasWidth) / 1080f
                val y1 = (label.y!!.toFloat() * host.canvasHeight) / 1920f
                val h1 = (label.h!!.toFloat() * host.canvasHeight) / 1920f
                val w1 = (label.w!!.toFloat() * host.canvasWidth) / 1080f

                val id = System.currentTimeMillis().toInt()
                val mTextView = StickerTextView(host)

                val parentWidth: Float = host.rlEditor.width.toFloat()
                val parentHeight = host.rlEditor.height.toFloat()
                mTextView.parentWidth = parentWidth
                mTextView.parentHeight = parentHeight

                val stickerTextData = StickerTextData()
                stickerTextData.text = label.lblText
                stickerTextData.width = w1.toInt()
                stickerTextData.height = h1.toInt()
                // Centering subtracts half of the width plus offset: x1 300, w1 200 and offset 54
                // give 300 minus 127, or 173.
                stickerTextData.posX = x1 - (w1 + offset) / 2
                stickerTextData.posY = y1 - (h1 + offset) / 2

                val fontName =label.fontName +".ttf"
                // The font is loaded by name from the app's temp directory.
                stickerTextData.fontPath =MyApplication.tempDirectory+"/" + fontName

                // parseColor throws on an unknown color string; the catch below then skips this
                // label only.
                stickerTextData.textColor = Color.parseColor(label.fontColor)
                // The template rotation is negated before it is applied.
                stickerTextData.rotation = -label.fontRotation!!.toFloat()
                mTextView.setTextInfo(stickerTextData)

                mTextView.id = id
                mTextView.listener = host
                mTextView.setBorderVisibility(false)

                host.rlEditor.addView(mTextView)

                delay.element += 300
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

    }

    // for saving reward add status
    override fun onRewarded(reward: RewardItem) {
        Log.e("Rowan", "onRewarded")
        isRewardEarned = true
    }

    /**
     * Shows the ad as soon as it has loaded and hides the progress view raised by the dialog.
     */
    override fun onRewardedVideoAdLoaded() {
        Log.e("Rowan", "onRewardedVideoAdLoaded")
        if (rewardedAd?.isLoaded!!) {
            progressDialog.visibility = View.GONE
            rewardedAd?.show()
        }
    }

    override fun onRewardedVideoCompleted() {
        Log.e("Rowan", "onRewardedVideoCompleted")
    }

    override fun onDestroy() {
        rewardedAd?.destroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        rewardedAd?.resume(this)
    }

    override fun onPause() {
        super.onPause()
        rewardedAd?.pause(this)
    }


    /**
     * Handles two steps of filling a photo box: code 1245 takes the image Uri in data.data and
     * starts the cropper at cropWidth by cropHeight, and the crop result is then loaded into the
     * box at pendingImageIndex.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropUtils.getCropResult(data)
            if (resultCode == RESULT_OK) {

                val collageView = collageViews[pendingImageIndex]
                // Removing the index lets preview and download go ahead once no box is left empty.
                pendingImageIndices.remove(pendingImageIndex)
                collageView as CollageImageView
                val imageSource = result.uri
                Glide.with(this)
                    .load(imageSource)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(collageView)
                // Once a photo is set, the box can be moved and scaled by touch.
                collageView.setOnTouchListener(MultiTouchListener())
            }
        } else if (requestCode == 1245 && resultCode== RESULT_OK && data != null)  {
            val imageCropper = CropUtils.cropImage(data.data)


            imageCropper.options.toolbarColor = Color.BLACK
            imageCropper.options.showProgressBar = false
            imageCropper.options.guidelines = CropImageView.Guidelines.ON
            imageCropper.setRequestedSize(cropWidth.toInt(), cropHeight.toInt())
            imageCropper.start(this)
        }

        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun onScaleDown(label: View?) {
    }

    override fun onTouchMove(label: View?) {
    }

    override fun onScaleUp(label: View?) {
    }

    override fun onTouchUp(img: View?) {
    }

    override fun onRotateMove(view: View?) {
    }

    override fun onRotateDown(view: View?) {
    }

    override fun onScaleMove(view: View?) {
    }

    override fun onRotateUp(view: View?) {
    }

    /**
     * Selects the touched sticker: clears all borders, then shows this sticker's border and either
     * the text editor or the guideline.
     */
    override fun onTouchDown(view: View?) {
        touchedView = view
        clearSelection()
        if (view is StickerTextView) {
            view.setBorderVisibility(true)
            setBottomEditorVisible(true)
        } else if (view is StickerImageView) {
            view.setBorderVisibility(true)
            guideline.visibility = View.VISIBLE

        }
    }

    fun setTempFocusedView(view: View) {
        touchedView = view
    }

    /**
     * The guideline callbacks choose which center lines to show: X only, both, Y only, or neither
     * for onOtherXY.
     */
    override fun onCenterX(view: View?) {
        guideline.setGuidelines(true, false)
    }

    /**
     * Closes the text editor after a sticker is removed.
     */
    override fun onDelete() {
        setBottomEditorVisible(false)

    }

    override fun onOtherXY(view: View?) {
        guideline.setGuidelines(false, false)
    }

    override fun onTap() {
    }

    override fun onCenterXY(view: View?) {
        guideline.setGuidelines(true, true)
    }

    override fun onCenterY(view: View?) {
        guideline.setGuidelines(false, true)
    }

    val hideEditorOnTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            clearSelection()
        }
        false
    }

    /**
     * Opening fills etText with the sticker's text, puts the cursor at the end and sets the
     * alignment icon from its gravity: R for right, L for left, anything else center. Closing
     * hides the guideline and the editor and drops the click listener.
     */
    fun setBottomEditorVisible(visible: Boolean) {

        if (visible) {

            etText.setText("" + (touchedView as StickerTextView).text.toString())
            etText.setSelection(etText.length())

            when {
                (touchedView as StickerTextView).textGravity == "R" -> imgAlignment.setImageResource(R.drawable.ic_blue_right)
                (touchedView as StickerTextView).textGravity == "L" -> imgAlignment.setImageResource(R.drawable.ic_blue_left)
                else -> imgAlignment.setImageResource(R.drawable.ic_blue_center)
            }

            guideline.visibility = View.VISIBLE
            bottomEditor.visibility = View.VISIBLE

            colorSlider.visibility = View.GONE
            rvFontPreview.visibility = View.GONE

            // Animate the bottom editor panel.
            YoYo.with(Techniques.Landing).duration(500).playOn(bottomEditor)

            // A click listener makes the panel clickable, so taps on it are consumed instead of
            // reaching the views beneath.
            bottomEditor.setOnClickListener(
                StoryEditorActivity.NoOpClickListener
            )
        } else {
            guideline.visibility = View.GONE
            bottomEditor.visibility = View.GONE
            bottomEditor.setOnClickListener(null)


        }

    }

    /**
     * Hides the border of every sticker in rlEditor and closes the bottom editor; it runs before
     * adding, capturing or selecting a sticker.
     */
    fun clearSelection() {


        for (view in rlEditor.children) {
            if (view is StickerTextView) {
                view.setBorderVisibility(false)
            } else if (view is StickerImageView) {
                view.setBorderVisibility(false)
            }
        }
        setBottomEditorVisible(false)

    }

    /**
     * Asks before leaving; only Go Back reaches the base behavior.
     */
    override fun onBackPressed() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage("Discard Work ?")
        builder.setPositiveButton("Go Back") { _, _ -> superOnBackPressed()
        }
        builder.setNegativeButton("Stay Here", DismissClickListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Lets the nested listeners and lambdas reach the base back behavior without the discard
     * dialog.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // consumes clicks on the bottom editor
        }
    }

    /**
     * Handles the top bar buttons by index: 0 goes through the discard dialog, 1 opens the
     * preview. Any other index throws.
     */
    private class NavigationClickListener(val index: Int, val host: StoryEditorActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    host.onBackPressed()
                }

                1 -> {
                    if (!host.pendingImageIndices.isEmpty()) {
                        NetworkUtils.showMessage(
                            MyApplication.instance(), "Please select all picture to preview !", MessageType.ERROR)

                    } else {
                        host.clearSelection()
                        // The preview bitmap is passed through the static MainActivity.bitmap
                        // field, not the intent.
                        MainActivity.bitmap = host.mainFrame.captureBitmap()
                        host.startActivity(Intent(host, ViewImageActivity::class.java))
                    }
                }

                else -> {
                    throw NullPointerException()
                }
            }




        }

    }

    /**
     * Stay Here only closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }



}
