/*
 * Hosts a FeedbackFragment in a slide-back screen. onCreate builds a bare container view and
 * reuses a fragment the manager restored into it, or adds a new one seeded with the launch extras.
 * The feedbackFragment field routes activity results to the fragment and lets a slide gesture hide
 * its keyboard.
 */
package com.ss.android.buzz.feedback

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.uilib.base.SSEditText

class BuzzFeedbackActivity: AbsSlideBackActivity() {

    var feedbackFragment: FeedbackFragment? = null

    /*-------Life cycle--------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container is built in code, and its id lets the fragment be attached and found
        // again.
        setContentView(FrameLayout(this).apply {
            id = R.id.container
        })

        // After recreation the manager restores the fragment itself, so looking it up first avoids
        // adding a second copy.
        feedbackFragment =  supportFragmentManager.findFragmentById(R.id.container) as? FeedbackFragment
        if(feedbackFragment == null) {
            val fb = FeedbackFragment()
            fb.arguments = intent?.extras
            feedbackFragment = fb

            feedbackFragment?.let { fb ->
                val ft = supportFragmentManager.beginTransaction()
                ft.replace(R.id.container, fb)
                ft.commit()
            }
        }
    }

    /*-------Callbacks--------*/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        feedbackFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*-------Slide animation--------*/
    override fun onSlideStateChanged(slideState: Int) {
        super.onSlideStateChanged(slideState)
        // Only slide state 1 hides the keyboard.
        if(slideState == 1) {
            feedbackFragment?.let { fragment ->
                val imm =
                    fragment.context?.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                if (imm != null) {
                    // requireView and the !! throw if the fragment has no view or no content_view
                    // yet.
                    imm.hideSoftInputFromWindow(fragment.requireView().findViewById<SSEditText>(R.id.content_view)!!.windowToken, 0)
                }
            }
        }
    }

}
