/*
 * Shows a place (POI) name as a tag. Clicking it logs a tag-click event and routes to the POI
 * detail page. onMeasure limits the width, and setBackground and setPoiTextColor let callers
 * restyle the inflated children after init.
 */
package com.ss.android.buzz.feed.component.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.LocationInfo
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import java.util.LinkedHashMap

class BuzzArticlePoiTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * tagStyle is read inside the click listener, so calling setTagStyle after bindPoi still
     * affects the logged position.
     */
    private var tagStyle = 3

    fun setTagStyle(tagStyle: Int) {
        this.tagStyle = tagStyle
    }

    init {
        View.inflate(context, R.layout.bn, this)
    }

    fun setBackground(resId: Int) {
        findViewById<LinearLayout>(R.id.meta_info_view)!!.setBackgroundResource(resId)
    }

    fun setPoiTextColor(color: Int) {
        findViewById<SSTextView>(R.id.publish_poi)!!.setTextColor(color)
    }

    /**
     * A null location hides the tag and installs no listener. A non-null location installs a
     * listener that captures it, even when it has no POI and the tag is hidden.
     */
    fun bindPoi(location: LocationInfo?) {
        if (location != null) {
            if (!location.hasPoi()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                findViewById<SSTextView>(R.id.publish_poi)!!.text = location.poiName
            }

            setOnClickListener {
                // Only 4 maps to "detail"; 3 and every other value log "channel".
                val enterPosition = when (tagStyle) {
                    3 -> "channel"
                    4 -> "detail"
                    else -> "channel"
                }
                val param = LinkedHashMap<String, String?>()
                param["poi_id"] = location.poiId
                param["impr_id"] = location.imprId
                param["group_id"] = location.groupId.toString()
                param["article_class"] = location.articleClass
                param["category_name"] = location.categoryId
                // Unlike the challenge tag, enter_from is always "detail_page" whatever the style.
                val event = BuzzStatEvents.TagClickEvent("poi", enterPosition, "detail_page", param)
                event.sendEvent(context)
                // The router receives the POI id and name as string params.
                SmartRouter.buildRoute(context, "//buzz/poi_detail")
                    .withParam("poi_id", location.poiId)
                    .withParam("poi_name", location.poiName)
                    .open()
            }
            return
        }
        visibility = View.GONE
    }

    /**
     * Height stays as measured and only the width is capped. For example, a 1080px screen gives a
     * 720px cap, and this applies even under the unspecified measure from the parent row.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Never wider than two thirds of the screen.
        setMeasuredDimension(
            Math.min(measuredWidth, (ScreenUtils.getScreenWidth(context) * 2.0f / 3.0f).toInt()),
            measuredHeight
        )
    }
}
