package com.priverex.story.maker.pro.sticker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

/** The cropper's calls and the helpers that save the finished story. */
object CropUtils {
    @JvmStatic
    fun getCropResult(data: Intent?) = CropImage.getActivityResult(data)

    @JvmStatic
    @JvmOverloads
    fun cropImage(source: Uri? = null): CropImage.ActivityBuilder =
        if (source == null) CropImage.activity() else CropImage.activity(source)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** A new PNG file in the pictures folder named after the app, or null if it can't be made. */
    @JvmStatic
    fun createImageFile(context: Context, folderName: String): File? {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, "Story_" + System.currentTimeMillis() + ".png")
    }

    @JvmStatic
    fun saveBitmap(file: File, bitmap: Bitmap) {
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @JvmStatic
    fun addToGallery(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
    }
}
