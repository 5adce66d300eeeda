/*
 * Builds the change-mobile screen in code: a FrameLayout holds one BuzzChangeMobileView, which
 * onCreate fills with a description and wires to two actions. Tapping change number opens the
 * bind-mobile route, and the title bar's back control runs onBackPressed.
 */
package com.ss.android.buzz.account.view.changemobile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.coremodel.SharePlatform

class BuzzChangeMobileActivity : BuzzAbsSlideBackActivity() {

    /**
     * Set in onCreate before any use; because it is lateinit, reading it earlier throws.
     */
    private lateinit var changeMobileView : BuzzChangeMobileView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeMobileView = BuzzChangeMobileView(this)
        val containerView = FrameLayout(this)
        // The view fills the container in both directions.
        containerView.addView(
            changeMobileView,
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        setContentView(containerView)
        // Fills the description string with the phone number currently held by
        // SharePlatform.phone (its connected name).
        val desc = getString(R.string.gn, SharePlatform.phone.nickname)
        changeMobileView.setDescriptionText(desc)
        changeMobileView.setOnChangeNumberClickListener {
            // Builds the route from this activity with scenario set to 20 and opens it; the view
            // throttles repeated taps before this runs.
            val router = SmartRouter.buildRoute(this, "//buzz/account_management/bind_mobile")
            router.withParam("scenario", 20).open()
        }
        changeMobileView.getTitleBar().findViewById<View>(R.id.back)!!.setOnClickListener {
            onBackPressed()
        }
    }

}
