/*
 * Inflates the player info title layout, lets callers resize its background image, and supplies a
 * back listener that finishes the hosting activity.
 */
package com.ss.android.dynamic.cricket.player.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ss.android.buzz.getActivity
import com.ss.android.dynamic.cricket.R
import com.ss.android.uilib.base.SSImageView

class PlayerInfoTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.player_info_title_view, this)
    }

    /**
     * resize layout_height of iv_background
     */
    fun setImageViewHeight(height: Int) {
        // Assigns a new ConstraintLayout.LayoutParams that copies the current params, takes the
        // given height, and pins left, right and top to the parent so the image stays anchored.
        // The `!!` throws if the layout has no iv_background.
        findViewById<SSImageView>(R.id.iv_background)!!.layoutParams = ConstraintLayout.LayoutParams(findViewById<SSImageView>(R.id.iv_background)!!.layoutParams).also {
            it.height = height
            it.leftToLeft = ConstraintSet.PARENT_ID
            it.rightToRight = ConstraintSet.PARENT_ID
            it.topToTop = ConstraintSet.PARENT_ID
        }
    }

    class BackClickListener(private val titleView: PlayerInfoTitleView) : View.OnClickListener {
        override fun onClick(v: View?) {
            // If getActivity yields null, the click does nothing.
            titleView.context.getActivity()?.finish()
        }

    }
}
