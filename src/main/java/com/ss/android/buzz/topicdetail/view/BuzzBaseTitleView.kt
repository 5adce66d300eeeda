/*
 * Provides the shared topic detail toolbar. It inflates the toolbar layout, wires the back, share,
 * title and admin edit buttons, and swaps the back and share icons between white and dark variants
 * as the title background fades in. Icon drawables are created lazily, so each is built only on
 * first use and then reused.
 */
package com.ss.android.buzz.topicdetail.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.topicdetail.state.TopicDetailEmptyState
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.iconfont.IconDrawableBuilder
import kotlinx.android.synthetic.main.k3.view.*
import org.greenrobot.eventbus.EventBus

abstract class BuzzBaseTitleView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up from the service registry during construction; eventParamHelper stays null until a
     * caller assigns it.
     */
    val actionHelper: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    var eventParamHelper: EventParams? = null

    private val backDrawableWhiteLazy = lazy {
        context.resources.getDrawable(R.drawable.td)
    }
    private val backDrawableBlackLazy = lazy {
        context.resources.getDrawable(R.drawable.tb)
    }

    private val shareDrawableWhiteLazy = lazy {
        createIconDrawable(
            this, context, R.color.eq, 20
        )
    }
    private val shareDrawableBlackLazy = lazy {
        createIconDrawable(
            this, context, R.color.co, 20
        )
    }

    private val backDrawableWhite by backDrawableWhiteLazy
    private val backDrawableBlack by backDrawableBlackLazy

    private val shareDrawableWhite by shareDrawableWhiteLazy
    private val shareDrawableBlack by shareDrawableBlackLazy

    companion object {
        @JvmStatic
        fun createIconDrawable(view: BuzzBaseTitleView, context: Context, colorRes: Int, size: Int): Drawable {
            return IconDrawableBuilder(context)
                .setIconRes(R.string.aad)
                .setColorRes(colorRes)
                .setSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, -1f, 20f)
                .glyph
        }
    }

    init {
        // Inflation must come first: the synthetic view accessors below look children up in this
        // layout and would find nothing before it is attached.
        ConstraintLayout.inflate(context, R.layout.k3, this)
        // Back finishes the host only when the context is an Activity; otherwise the click does
        // nothing.
        toolbar_backBtn.setOnClickListener {
            (context as? Activity)?.finish()
        }
        // Share and edit clicks are consumed without further handling.
        toolbar_shareBtn.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        toolbar_topicName.setOnClickListener {
            // Tapping the topic name posts a TopicDetailEmptyState on the default EventBus for its
            // subscribers.
            EventBus.getDefault().post(TopicDetailEmptyState())
        }
        toolbar_adminEditEntry.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
            }
        })
    }

    fun setEditPannelImage(image: Int) {
        toolbar_adminEditEntry.setImageResource(image)
    }

    fun setEditPannelVisibility(visibility: Int) {
        toolbar_adminEditEntry.setVisibility(visibility)
    }

    fun setShadowVisibility(visible: Boolean) {
        // GONE removes the shadow from layout entirely rather than only hiding it.
        if (visible) topic_detail_bottom_title_shadow.visibility = VISIBLE else topic_detail_bottom_title_shadow.visibility = GONE
    }

    private fun setTitleInfoAlpha(alpha: Float) {
        // Above 0.7, for example 0.8, the dark icons are used; at 0.7 or below, for example 0.5,
        // the white ones are used, and exactly 0.7 still counts as white.
        if (alpha > 0.7f) {
            updateIconColors(false)
        } else {
            updateIconColors(true)
        }
        topic_detail_title_background.alpha = alpha
        toolbar_topicName.alpha = alpha
    }

    private fun updateIconColors(white: Boolean) {
        toolbar_shareBtn.setImageDrawable(if (white) shareDrawableWhite else shareDrawableBlack)
        toolbar_backBtn.setImageDrawable(if (white) backDrawableWhite else backDrawableBlack)
    }
}
