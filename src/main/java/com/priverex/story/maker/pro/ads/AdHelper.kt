/*
 * Requests one interstitial on each call and shows it as soon as it has loaded. The caller's
 * listener, which may be null, hears only load failures and closing. When loading fails, nothing
 * is shown.
 */
package com.priverex.story.maker.pro.ads

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/** Loads an interstitial and shows it once it is loaded; the listener hears how it went. */
object AdHelper {
    const val INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001"

    @JvmStatic
    fun showInterstitial(activity: Activity, listener: AdListener?) {
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(INTERSTITIAL_ID)
        // Wrapping the caller's listener ties show() to onAdLoaded, so the ad is shown only once
        // it is ready.
        ad.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                ad.show()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                listener?.onAdFailedToLoad(errorCode)
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }
        })
        ad.loadAd(AdRequest.Builder().build())
    }
}
