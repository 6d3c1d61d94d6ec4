/*
 * Subscription screen with a monthly and a yearly product. onCreate builds a c with LICENSE_KEY
 * and this activity as its c.c_2 handler, then wires each button to billing.subscribe with one
 * product id. When d is called, it sets KEY_PURCHESED to true and shows the product id. When b is
 * called, it shows the error code.
 */
package com.priverex.story.maker.pro.module.subscription

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.common.BaseImageActivity
import app.story.maker.main.core.util.PrefUtils
import com.priverex.story.maker.pro.R
import h.d.a.a.a.c
import h.d.a.a.a.g

/** Monthly and yearly plans, bought through the billing library; the answer is shown. */
class SubscriptionActivity : BaseImageActivity(), c.c_2 {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        findViewById<TextView>(R.id.tvCatName).text = "Go Premium"
        val billing = c(this, LICENSE_KEY, "YOUR_MERCHANT_ID", this)
        findViewById<Button>(R.id.btnMonthly).setOnClickListener { billing.subscribe(this, MONTHLY) }
        findViewById<Button>(R.id.btnYearly).setOnClickListener { billing.subscribe(this, YEARLY) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun d(productId: String, details: g) {
        // BillingHandler on the home screen writes the same KEY_PURCHESED flag, so both paths set
        // the same preference.
        PrefUtils.putBoolean("KEY_PURCHESED", true)
        findViewById<TextView>(R.id.tvStatus).text = "Subscribed: $productId"
    }

    override fun b(code: Int, error: Throwable?) {
        // The code is shown as given, and the Throwable is not displayed.
        findViewById<TextView>(R.id.tvStatus).text = "Not subscribed (billing error $code)"
    }

    companion object {
        const val LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY"
        const val MONTHLY = "com.priverex.story.monthly"
        const val YEARLY = "com.priverex.story.yearly"
    }
}
