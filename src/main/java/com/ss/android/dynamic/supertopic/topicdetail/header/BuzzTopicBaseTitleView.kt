/*
 * Builds the shared toolbar for topic detail headers. It inflates the toolbar layout and wires its
 * buttons: back closes the hosting activity, share and admin-edit call overridable methods, the
 * topic name posts an event through a shared listener, and search goes through a throttled
 * listener to onSearchClicked. Three state methods switch between an initial, an actions-hidden
 * and a collapsed look, and each one swaps the icon set through updateIconDrawables.
 * onScrollChanged fades the title info as the scroll offset grows relative to a threshold.
 * Subclasses must implement onShareClicked.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import kotlin.math.abs

abstract class BuzzTopicBaseTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val actionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    var eventParamHelper: EventParams? = null
    /**
     * Each icon comes in a pair loaded once at construction: the normal drawable is shown by the
     * initial and actions-hidden states, and the selected one by the collapsed state.
     */
    private var backIconNormal = context.resources.getDrawable(R.drawable.tb)
    private var backIconSelected = context.resources.getDrawable(R.drawable.td)
    private var shareIconNormal = context.resources.getDrawable(R.drawable.a7s)
    private var shareIconSelected = context.resources.getDrawable(R.drawable.a7t)
    private var searchIconNormal = context.resources.getDrawable(R.drawable.z2)
    private var searchIconSelected = context.resources.getDrawable(R.drawable.z3)

    init {
        // Inflation has to come first, because every findViewById below uses !! and would throw if
        // the id were not in the inflated layout.
        ConstraintLayout.inflate(context, R.layout.k4, this)


        findViewById<SSImageView>(R.id.toolbar_backBtn)!!.setOnClickListener(BackClickListener(context))
        findViewById<SSImageView>(R.id.toolbar_shareBtn)!!.setOnClickListener {
            onShareClicked()
        }
        // All title views share the companion's single listener instance.
        findViewById<TextView>(R.id.toolbar_topicName)!!.setOnClickListener(TopicNameClickListener.instance)
        findViewById<SSImageView>(R.id.toolbar_adminEditEntry)!!.setOnClickListener {
            onAdminEditClicked()
        }
        // The search listener is built with DOUBLE_TAP_TIMEOUT as its throttle interval and calls
        // back into this view's onSearchClicked.
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.setOnClickListener(
            SearchIconClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, this)
        )
    }

    abstract fun onShareClicked()

    /**
     * Does nothing by default; the entry's visibility is set separately through
     * setEditPannelVisibility.
     */
    open fun onAdminEditClicked() = Unit

    /**
     * The search icon appears only while BuzzSPModel.searchEnter is true; the follow button is
     * hidden and the bottom shadow replaces the background shadow.
     */
    fun showInitialToolbar() {
        findViewById<FollowView>(R.id.toolbar_follow)!!.visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_topicName)!!.alpha = 1f
        findViewById<SSImageView>(R.id.toolbar_shareBtn)!!.visibility = View.VISIBLE
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.visibility =
            if (BuzzSPModel.searchEnter.value) View.VISIBLE else View.GONE
        findViewById<SSImageView>(R.id.topic_detail_title_background_shadow)!!.visibility = View.GONE
        findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.VISIBLE
        updateIconDrawables(false)
    }

    /**
     * Same look as the initial toolbar, except that share and search are also hidden.
     */
    fun hideToolbarActions() {
        findViewById<SSImageView>(R.id.topic_detail_title_background_shadow)!!.visibility = View.GONE
        findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.VISIBLE
        findViewById<SSImageView>(R.id.toolbar_shareBtn)!!.visibility = View.GONE
        findViewById<FollowView>(R.id.toolbar_follow)!!.visibility = View.GONE
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_topicName)!!.alpha = 1f
        updateIconDrawables(false)
    }

    /**
     * Does not change the follow button's visibility; it hides the topic name by alpha 0 rather
     * than by visibility.
     */
    fun showCollapsedToolbar() {
        findViewById<TextView>(R.id.toolbar_topicName)!!.alpha = 0f
        findViewById<SSImageView>(R.id.topic_detail_title_background_shadow)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.GONE
        findViewById<SSImageView>(R.id.toolbar_shareBtn)!!.visibility = View.VISIBLE
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.visibility =
            if (BuzzSPModel.searchEnter.value) View.VISIBLE else View.GONE
        updateIconDrawables(true)
    }

    fun setEditPannelVisibility(visibility: Int) {
        findViewById<SSImageView>(R.id.toolbar_adminEditEntry)!!.visibility = visibility
    }

    fun setFollowVisibility(visibility: Int){
        findViewById<FollowView>(R.id.toolbar_follow)!!.visibility = visibility
    }

    fun setSearchIconVisibility(visibility: Int) {
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.visibility = visibility
    }

    /**
     * Affects only the bottom shadow; onScrollChanged and the three state methods also change it.
     */
    fun setShadowVisibility(show: Boolean) {
        if (show) findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.VISIBLE
        else findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.GONE
    }

    private fun updateIconDrawables(isShrunk: Boolean) {
        findViewById<SSImageView>(R.id.toolbar_backBtn)!!.setImageDrawable(
            if (isShrunk) backIconSelected else backIconNormal
        )
        findViewById<SSImageView>(R.id.toolbar_shareBtn)!!.setImageDrawable(
            if (isShrunk) shareIconSelected else shareIconNormal
        )
        findViewById<SSImageView>(R.id.toolbar_searchIcon)!!.setImageDrawable(
            if (isShrunk) searchIconSelected else searchIconNormal
        )
    }

    /**
     * One alpha drives background, background shadow, name and follow button. The follow button
     * accepts taps only while its alpha is above 0.
     */
    private fun setTitleInfoAlpha(alpha: Float) {
        findViewById<SSImageView>(R.id.topic_detail_title_background)!!.alpha = alpha
        findViewById<SSImageView>(R.id.topic_detail_title_background_shadow)!!.alpha = alpha
        findViewById<TextView>(R.id.toolbar_topicName)!!.alpha = alpha
        findViewById<FollowView>(R.id.toolbar_follow)!!.alpha = alpha
        findViewById<FollowView>(R.id.toolbar_follow)!!.isClickable = alpha > 0
    }

    open fun onSearchClicked() = Unit

    /**
     * The alpha is |yOffset| / threshold and is not capped: -150 over 300 gives 0.5, and 600 over
     * 300 gives 2.0.
     */
    fun onScrollChanged(yOffset: Int, threshold: Int) {
        val absYOffset = abs(yOffset)
        val pct = when {
            absYOffset > 0 && threshold > 0 -> absYOffset.toFloat() / threshold
            else -> {

                // A zero offset or a threshold of 0 or less means alpha 0 with no division. This
                // path also hides the bottom shadow, which nothing in onScrollChanged shows again.
                findViewById<View>(R.id.topic_detail_bottom_title_shadow)!!.visibility = View.GONE
                0f
            }
        }
        setTitleInfoAlpha(Math.abs(pct))
    }
}

/** The toolbar's back button: closes the screen that holds the toolbar. */
private class BackClickListener(private val context: Context) : View.OnClickListener {
    /**
     * If the view's context is not itself an Activity, the click does nothing.
     */
    override fun onClick(v: View?) {
        (context as? Activity)?.onBackPressed()
    }
}
