/*
 * Card view whose two private click handlers behave the same: each closes the screen by calling
 * onBackPressed on the hosting BuzzAbsActivity.
 */
package com.ss.android.buzz.immersive.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.base.BuzzAbsActivity

class BuzzNoMoreCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private fun onCloseClick(view: View) {
        // If the context is not a BuzzAbsActivity, the safe cast yields null and the click does
        // nothing.
        val activity = context as? BuzzAbsActivity
        activity?.onBackPressed()
    }

    private fun onSeeMoreClick(view: View) {
        val activity = context as? BuzzAbsActivity
        activity?.onBackPressed()
    }

}
