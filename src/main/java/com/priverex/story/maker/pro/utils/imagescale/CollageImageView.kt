package com.priverex.story.maker.pro.utils.imagescale

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** A photo box of a story template; MultiTouchListener pans and zooms its photo. */
class CollageImageView(context: Context) : AppCompatImageView(context)
