/*
 * Renders a one-row status banner for a feed card. bindStatus picks an icon, text, colors, height,
 * background and click behavior from a numeric status code, reusing child views that getCachedView
 * keeps in a lazily built map. For status 4 the row reports a show event and, when given a scheme,
 * TrendsClickListener opens it through SchemaManager and reports a click. reportEvent wraps each
 * tag, group id and category in a CardStatusEvent.
 */
package com.ss.android.buzz.feed.component.head.userhead

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import org.json.JSONObject

class BuzzCardStatusView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, style: Int = 0) : ConstraintLayout(context, attr, style) {

    companion object

    /**
     * Always makes the banner visible first. Codes other than 1 to 6 change nothing else, so the
     * previous binding's look and listener stay. Each handled branch replaces the click listener,
     * so a rebound view never keeps an earlier TrendsClickListener.
     */
    fun bindStatus(status: Int, scheme: String? = null, title: String? = null, groupId:Long = 0L,
                   categoryName:String = "") {
        visibility = View.VISIBLE
        when (status) {
            1 -> {
                (getCachedView(R.id.status_icon) as SSImageView).setImageResource(R.drawable.xi)
                // Restores the 36dp height, the centered text and the visible icon, because status
                // 5 shrinks the row, hides the icon and moves the text.
                setupStatusLayout()
                (getCachedView(R.id.status_text) as SSTextView).setText(resources.getText(R.string.t6))
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.e1))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (getCachedView(R.id.iv_direct) as SSImageView).visibility = View.GONE
                setBackgroundColor(Color.WHITE)
                setOnClickListener { }
            }
            2 -> {
                (getCachedView(R.id.status_icon) as SSImageView).setImageResource(R.drawable.v1)
                setupStatusLayout()
                (getCachedView(R.id.status_text) as SSTextView).setText(resources.getText(R.string.t5))
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.dt))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (getCachedView(R.id.iv_direct) as SSImageView).visibility = GONE
                setBackgroundColor(Color.WHITE)
                setOnClickListener { }
            }
            3 -> {
                (getCachedView(R.id.status_icon) as SSImageView).setImageResource(R.drawable.ya)
                setupStatusLayout()
                (getCachedView(R.id.status_text) as SSTextView).setText(resources.getText(R.string.t7))
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.f8))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                (getCachedView(R.id.iv_direct) as SSImageView).visibility = GONE
                setBackgroundColor(Color.WHITE)
                setOnClickListener { }
            }
            4 -> {
                // This fires on every bind with status 4, so rebinding the same card reports the
                // show event again.
                reportEvent("trending_now_show",groupId,categoryName)
                (getCachedView(R.id.status_icon) as SSImageView).setImageResource(R.drawable.zq)
                setupStatusLayout()
                (getCachedView(R.id.status_text) as SSTextView).setText(resources.getText(R.string.u4))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.e1))
                setBackgroundColor(Color.WHITE)
                // The arrow appears only for a non-null, non-empty scheme.
                if (scheme.isNullOrEmpty()) {
                    (getCachedView(R.id.iv_direct) as SSImageView).visibility = GONE
                } else {
                    (getCachedView(R.id.iv_direct) as SSImageView).visibility = VISIBLE
                }
                setOnClickListener(TrendsClickListener(this,scheme,groupId,categoryName))
            }
            5 -> {
                // Status 5 is a 30dp title row with no icon or arrow. The text is pinned to the
                // top with a 3dp top and 10dp end margin rather than centered, on a light gray
                // background.
                val heightPix30 = ScreenUtils.dpToPx(30).toInt()
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, heightPix30)
                (getCachedView(R.id.iv_direct) as SSImageView).visibility = View.GONE
                (getCachedView(R.id.status_icon) as SSImageView).visibility = View.GONE
                (getCachedView(R.id.status_text) as SSTextView).text = title
                // Starts from the text view's current size. The constraints below are set fresh
                // and no bottom constraint is added, so the text stays top-aligned.
                val lp = ConstraintLayout.LayoutParams((getCachedView(R.id.status_text) as SSTextView).layoutParams)
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.leftToRight = R.id.status_icon
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                // dpToPx returns a float; toInt truncates, so a value such as 7.5px becomes 7.
                val marginTopPx3 = ScreenUtils.dpToPx(3).toInt()
                val marginEndPx10 = ScreenUtils.dpToPx(10).toInt()
                lp.setMargins(0, marginTopPx3, marginEndPx10, 0)
                (getCachedView(R.id.status_text) as SSTextView).layoutParams = lp
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.f8))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setOnClickListener { }
                setBackgroundColor(Color.parseColor("#f4f5f6"))
            }
            // Status 6 uses the same icon and bold dark text as status 4, with a different string,
            // no arrow, no event and no tap action.
            6 -> {
                (getCachedView(R.id.status_icon) as SSImageView).setImageResource(R.drawable.zq)
                setupStatusLayout()
                (getCachedView(R.id.status_text) as SSTextView).setText(resources.getText(R.string.m7))
                (getCachedView(R.id.status_text) as SSTextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (getCachedView(R.id.status_text) as SSTextView).setTextColor(ContextCompat.getColor(context,R.color.e1))
                setBackgroundColor(Color.WHITE)
                (getCachedView(R.id.iv_direct) as SSImageView).visibility = GONE
                setOnClickListener { }
            }
            else -> {

            }
        }
    }

    /**
     * Keeps the banner so the click event goes through its reportEvent with the same group id and
     * category that were bound.
     */
    class TrendsClickListener(val view: BuzzCardStatusView, val scheme:String?, val groupId: Long, val category: String?): View.OnClickListener {

        override fun onClick(v: View) {
            // A null scheme makes the tap a no-op, with no navigation and no event.
            scheme?.let {
                // The schema is opened with the application context, and the params tag the entry
                // as coming from the trending-now banner.
                SchemaManager.getInstance().openSchema(FrameworkGlobals.application as Context, scheme, EventParams("feed_trends").apply {
                    putString("enter_trends_list_position","trending_now",false)
                })
                // The click is reported only after openSchema returns.
                view.reportEvent("trending_now_click",groupId,category)
            }
        }

    }

    init {
        // Inflates the layout into this view. Every cast in bindStatus relies on it containing
        // status_icon, status_text and iv_direct; a missing id makes the lookup return null and
        // the cast fail.
        LayoutInflater.from(context).inflate(R.layout.th, this)
    }

    private fun setupStatusLayout() {
        val heightPix36 = ScreenUtils.dpToPx(36).toInt()
        // Replaces this view's own layout params, forcing full width and a 36dp height.
        this.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, heightPix36)
        // Constrains the text between the parent's top and bottom, so it centers vertically, and
        // to the right of the icon.
        val lp = ConstraintLayout.LayoutParams((this.getCachedView(R.id.status_text) as SSTextView).layoutParams)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.leftToRight = R.id.status_icon
        lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        (this.getCachedView(R.id.status_text) as SSTextView).layoutParams = lp
        (this.getCachedView(R.id.status_icon) as SSImageView).visibility = View.VISIBLE
    }

    class CardStatusEvent(private val tag:String?) : V3Event() {
        /**
         * Uses the tag passed in as the event name, so one class serves both trending_now_show and
         * trending_now_click.
         */
        override fun getTagName(): String? {
            return tag
        }
    }

    fun reportEvent(tag : String? , groupId :Long , category : String?) {
        val event = CardStatusEvent(tag)
        // With org.json, a null category removes the key, so the event then carries only group_id.
        event.combineJsonObjectV3(JSONObject().apply {
            put("group_id", groupId)
            put("category_name", category)
        })
        EventReporter.report(event)
    }

    // Looks up a child view by id and caches it.
    fun getCachedView(id:Int): View? {
        // The map is created on the first lookup.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A missing id caches null, and null counts as a miss, so findViewById runs again on every
        // call for that id.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view

    }
    /**
     * Keyed by view resource id; null until getCachedView first runs.
     */
    private var viewCache: HashMap<Int, View?>? = null

}
