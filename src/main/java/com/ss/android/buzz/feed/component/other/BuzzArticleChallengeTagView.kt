/*
 * Shows a UGC challenge tag (an icon plus the challenge name) and handles its click. The integer
 * style attribute picks one of three layouts and icon sets once in init, and later calls depend on
 * those inflated views. bindChallengeInfo decides whether the tag is visible and installs a
 * debounced click that calls openChallengeDetail. For song and effect challenges that method logs
 * a tag-click event, runs the caller's callback and opens the detail page; for template challenges
 * it starts the UGC entry flow instead. tagStyle is only read when the click happens, so it may be
 * set after binding.
 */
package com.ss.android.buzz.feed.component.other

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher.UgcChallengeDetailNavigator
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.ugc.UgcMarker
import com.ss.android.application.ugc.entry.UgcEntryUrlProvider
import com.ss.android.application.ugc.df.bean.IUGCEntryParams
import com.ss.android.application.ugc.df.bean.TemplateUGCEntryParams
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.context.getDrawable
import java.util.LinkedHashMap

class BuzzArticleChallengeTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Only 3 and 4 are distinguished, and only when layoutType is STYLE_BASIC; it changes the
     * logged enter_position and enter_from, never the layout.
     */
    private var tagStyle = 3
    /**
     * Mirrors the style attribute; an unmatched value inflates nothing and leaves this at
     * STYLE_BASIC.
     */
    private var layoutType = 0
    /**
     * The icons are chosen per style in init; a null icon leaves the image view empty when it is
     * applied.
     */
    private var effectIcon: Drawable? = null
    private var songIcon: Drawable? = null
    private var templateIcon: Drawable? = null

    fun setTagStyle(tagStyle: Int) {
        this.tagStyle = tagStyle
    }

    init {
        // Attribute index 0 defaults to 0, so a view with no style attribute gets STYLE_BASIC.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BuzzArticleChallengeTagView)
        val style = typedArray.getInt(0, 0)
        typedArray.recycle()
        when (style) {
            STYLE_BASIC -> {
                layoutType = STYLE_BASIC
                View.inflate(context, R.layout.bk, this)
                findViewById<LinearLayout>(R.id.meta_info_view)!!.setBackgroundResource(R.drawable.nm)
                effectIcon = context.resources.getDrawable(R.drawable.a89)
                songIcon = context.resources.getDrawable(R.drawable.a8_)
                templateIcon = getDrawable(context, R.drawable.ail, null)
            }
            STYLE_TS -> {
                layoutType = STYLE_TS
                View.inflate(context, R.layout.bm, this)
                // The TS style puts its background on this view itself rather than on the inner
                // meta_info_view.
                setBackgroundResource(R.drawable.nl)
                effectIcon = getDrawable(context, R.drawable.acb, R.color.dp)
                // The TS layout has no song or template icon, so a song challenge gets a null
                // drawable there.
                songIcon = null
                templateIcon = null
            }
            STYLE_IMMERSIVE -> {
                layoutType = STYLE_IMMERSIVE
                View.inflate(context, R.layout.bl, this)
                findViewById<LinearLayout>(R.id.meta_info_view)!!.setBackgroundResource(R.drawable.nk)
                effectIcon = context.resources.getDrawable(R.drawable.a89)
                songIcon = getDrawable(context, R.drawable.adf, R.color.fi)
                templateIcon = getDrawable(context, R.drawable.aim, null)
            }
        }
    }

    /**
     * The tag is visible only when the challenge is non-null, its type is in CHALLENGE_TYPES and
     * it is not "template". For example, type "song" shows the song icon and the name. The click
     * lambda captures challenge, eventHelper and clickAction for later use.
     */
    fun bindChallengeInfo(
        challenge: BuzzChallenge?,
        eventHelper: EventParams? = null,
        clickAction: (() -> Unit)? = null
    ) {
        if (challenge != null) {
            if (challenge.type in BuzzChallenge.CHALLENGE_TYPES) {
                if (challenge.type != "template") {
                    visibility = View.VISIBLE
                    when (challenge.type) {
                        "song" -> findViewById<SSImageView>(R.id.publish_challenge_icon)!!.setImageDrawable(songIcon)
                        "effect" -> findViewById<SSImageView>(R.id.publish_challenge_icon)!!.setImageDrawable(effectIcon)
                        "template" -> findViewById<SSImageView>(R.id.publish_challenge_icon)!!.setImageDrawable(templateIcon)
                        else -> visibility = View.GONE
                    }
                    findViewById<SSTextView>(R.id.publish_challenge)!!.text = challenge.name
                    setOnDebounceClickListener {
                        openChallengeDetail(challenge, eventHelper, clickAction)
                    }
                    // Returning here skips the GONE below, which is reached only for null
                    // challenges, unlisted types and templates.
                    return
                }
                // Template challenges get no tag here.
                ServiceRegistry.getFirst(UgcMarker::class.java)
            }
            visibility = View.GONE
            return
        }
        visibility = View.GONE
    }

    fun openChallengeDetail(challenge: BuzzChallenge, eventHelper: EventParams?, clickAction: (() -> Unit)?) {
        // Template challenges start the UGC flow instead of opening a detail page.
        if (challenge.type == "template") {
            // Without eventHelper or a context the template path does nothing.
            if (eventHelper != null) {
                val context: Context? = getContext()
                if (context != null) {
                    val traceId = TraceIdManager.generateTraceId()
                    val provider = ServiceRegistry.getFirst(UgcEntryUrlProvider::class.java)
                    val ugcEntryParams: IUGCEntryParams =
                        TemplateUGCEntryParams("aggregation_button", null, traceId, challenge)
                    // The start time is stored on eventHelper before it is handed to getEntryUrl;
                    // elapsedRealtime is monotonic and unaffected by wall-clock changes.
                    eventHelper.putLong("ugc_trace_start_time", SystemClock.elapsedRealtime())
                    provider.getEntryUrl(context, ugcEntryParams, eventHelper)
                }
            }
            return
        }
        // If the challenge yields no detail params, no event is sent, clickAction is not run and
        // nothing opens.
        val detailParams = challenge.toUgcChallengeDetailParams()
        if (detailParams != null) {
            val objectType = if (detailParams.detailType == "song") "music" else "prop"
            // The layout type wins over tagStyle: immersive gives "channel" and TS gives "detail".
            // For the basic layout, tagStyle 4 gives "detail" and any other value gives "channel".
            var enterPosition = "channel"
            if (layoutType == STYLE_IMMERSIVE) {
                enterPosition = "channel"
            } else if (layoutType == STYLE_TS) {
                enterPosition = "detail"
            } else if (tagStyle == 3) {
                enterPosition = "channel"
            } else if (tagStyle == 4) {
                enterPosition = "detail"
            }

            // enter_from stays null for the basic layout unless tagStyle is 4.
            var enterFrom: String? = null
            if (layoutType == STYLE_IMMERSIVE) {
                enterFrom = "immersive_viewer"
            } else if (layoutType == STYLE_TS) {
                enterFrom = "img_viewer"
            } else if (tagStyle == 4) {
                enterFrom = "detail_page"
            }

            // LinkedHashMap keeps the event parameters in insertion order.
            val param = LinkedHashMap<String, String?>()
            if (detailParams.detailType == "song") {
                param["music_id"] = detailParams.detailId.toString()
            } else {
                param["effect_id"] = detailParams.detailId.toString()
            }
            param["impr_id"] = challenge.imprId
            param["group_id"] = challenge.groupId.toString()
            // toLowerCase uses the default locale.
            param["article_class"] = challenge.articleClass.toLowerCase()
            param["category_name"] = challenge.categoryId
            val event = BuzzStatEvents.TagClickEvent(objectType, enterPosition, enterFrom, param)
            event.sendEvent(getContext())
            // The callback runs after the event is sent and before navigation.
            clickAction?.invoke()
            // If no navigator is registered, the event and callback still happen but no page
            // opens.
            val navigator = ServiceRegistry.getFirstOrNull(UgcChallengeDetailNavigator::class.java)
            if (navigator != null) {
                navigator.openDetail(getContext(), eventHelper, detailParams)
            }
        }
    }

    companion object {
        /**
         * These values match the integers of the style attribute read in init.
         */
        private const val STYLE_BASIC = 0
        private const val STYLE_TS = 1
        private const val STYLE_IMMERSIVE = 2
    }
}
