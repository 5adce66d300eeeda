/*
 * A fixed-height user row for search results, built like the pick row but with only a description
 * setter. The avatar is filled through BindDataAvatarAction, a callable object that a holder
 * passes to an avatar view.
 */
package com.ss.android.buzz.user.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzUser
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class BuzzUserSearchEntryView(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ko, this)
        // The row is full width and 80dp tall, rounded to whole pixels. A null context throws
        // here.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context!!, 80f).roundToInt())
    }

    fun setDescription(description: String?) {
        // A null or empty description collapses the text view; any other value shows it.
        if (description.isNullOrEmpty()) {
            findViewById<TextView>(R.id.description)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.description)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.description)!!.text = description
        }
    }

    /**
     * A named function type, so callers can pass it anywhere a (SSLabelImageView) -> Unit is
     * expected. It loads the avatar with the shared placeholder.
     */
    class BindDataAvatarAction(private val user: BuzzUser) : (SSLabelImageView) -> Unit {
        override fun invoke(view: SSLabelImageView) {
            view.placeholderRes(R.drawable.so).loadImage(user.avatar)
        }
    }
}
