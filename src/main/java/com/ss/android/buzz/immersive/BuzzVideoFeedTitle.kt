/*
 * Top title bar for the video feed. It is a ConstraintLayout that inflates its own child layout
 * and exposes the close and search views. It also swaps the mute icon and supplies animation
 * listeners that hide or show the title text. The layout is inflated in init, before any lookup,
 * so the lazy lookups and findViewById calls below find their children. The nested listeners keep
 * a reference to the title and change only the title text's visibility, once an animation run by
 * the caller ends.
 */
package com.ss.android.buzz.immersive

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

/**
 * feed顶部title组件
 */
class BuzzVideoFeedTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Runs before the lazy fields are first read and attaches the inflated children directly
        // to this view, so later findViewById calls resolve.
        View.inflate(context, R.layout.uf, this)
    }

    /**
     * Looked up once, on the first getCloseView call, and then cached; the !! in the getter throws
     * if the layout has no view with this id.
     */
    private val closeViewLazy = lazy { findViewById<IconFontImageView>(R.id.close) }

    fun getCloseView(): View = closeViewLazy.value!!

    private val searchViewLazy = lazy { findViewById<SSImageView>(R.id.search) }

    fun getSearchView(): View = searchViewLazy.value!!

    /**
     * Each call looks the mute view up again and builds a new vector drawable; true picks one
     * drawable and false the other.
     */
    fun setMuteIcon(isMute: Boolean) {
        if (isMute) {
            findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.adt, null)
            )
        } else {
            findViewById<SSImageView>(R.id.mute)!!.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.adu, null)
            )
        }
    }

    /**
     * Set as an Animation's listener; the title text becomes GONE only when the animation ends, so
     * it stays visible while the hide animation plays.
     */
    class TitleHideListener(private val title: BuzzVideoFeedTitle) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            title.findViewById<SSTextView>(R.id.title_text)!!.visibility = View.GONE
        }
    }

    /**
     * Counterpart of TitleHideListener: the title text turns VISIBLE only at animation end, not at
     * start.
     */
    class TitleShowListener(private val title: BuzzVideoFeedTitle) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            title.findViewById<SSTextView>(R.id.title_text)!!.visibility = View.VISIBLE
        }
    }
}
