package app.story.maker.main.core

import android.view.View
import app.common.MessageType
import app.common.NetworkUtils
import app.story.maker.main.core.util.PrefUtils
import com.priverex.story.maker.pro.MainActivity
import com.priverex.story.maker.pro.R
import h.d.a.a.a.c
import h.d.a.a.a.g

/** Billing results of the home screen: a purchase removes the ads, an error is shown. */
class BillingHandler(private val activity: MainActivity) : c.c_2 {
    override fun d(productId: String, details: g) {
        PrefUtils.putBoolean("KEY_PURCHESED", true)
        activity.findCachedView(R.id.ivNoAds).visibility = View.GONE
    }

    override fun b(code: Int, error: Throwable?) {
        NetworkUtils.showMessage(activity, "Purchase failed (error $code)", MessageType.ERROR)
    }
}
