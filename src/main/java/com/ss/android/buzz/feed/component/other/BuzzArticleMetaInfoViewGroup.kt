/*
 * Lays out a row with a POI tag and a challenge tag and sizes them to share the screen width.
 * applyTagWidths keeps the challenge only when the UGC challenge preference or the debug flag is
 * on, and hides the whole row when neither tag has content. Otherwise it binds both children,
 * passes on tagStyle, measures them unconstrained and fixes their widths. tagStyle comes from the
 * layout attribute at construction.
 */
package com.ss.android.buzz.feed.component.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.appinfo.DebugSettingsService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.LocationInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

class BuzzArticleMetaInfoViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var tagStyle = 3
    /**
     * Both budgets are computed once from the screen width minus a dp margin. For example, on a
     * 360px screen at density 1 this is (360-22)*2/3 = 225, and the half width is (360-25)/2 =
     * 167.5, truncated to 167.
     */
    val TWO_THIRD_SCREEN_WIDTH: Int =
        ((ScreenUtils.getScreenWidth(context) - 22.dipToPx(context)) * 2.0f / 3.0f).toInt()
    val HALF_SCREEN_WIDTH: Int =
        ((ScreenUtils.getScreenWidth(context) - 25.dipToPx(context)) / 2.0f).toInt()

    init {
        inflate(context, R.layout.bj, this)
        // Horizontal padding is fixed at 11dp, while top and bottom padding are kept.
        val paddingLeft = ScreenUtils.dpToPx(context, 11).toInt()
        val paddingRight = ScreenUtils.dpToPx(context, 11).toInt()
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BuzzArticleMetaInfoViewGroup)
        // Attribute index 0 defaults to 3, the "channel" style.
        tagStyle = typedArray.getInt(0, 3)
        typedArray.recycle()
    }

    fun applyTagWidths(location: LocationInfo?, challenge: BuzzChallenge?, eventHelper: EventParams?) {
        val enableChallengeInChiaArticle: Boolean = BuzzSPModel.enableUgcChallenge.value
        var enableChallenge: BuzzChallenge? = null
        // When both switches are off the challenge stays null, and bindChallengeInfo then hides
        // the challenge tag.
        if (enableChallengeInChiaArticle || ServiceRegistry.getFirst(DebugSettingsService::class.java).isUgcChallengeDebug()) {
            enableChallenge = challenge
        }

        val hasPoi = location != null && location.hasPoi()
        val hasChallenge = enableChallenge != null && enableChallenge.type in BuzzChallenge.CHALLENGE_TYPES
        if (!hasPoi && !hasChallenge) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        val poiTag = findViewById<BuzzArticlePoiTagView>(R.id.tag_poi)!!
        val challengeTag = findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge)!!
        poiTag.bindPoi(location)
        poiTag.setTagStyle(tagStyle)
        challengeTag.bindChallengeInfo(enableChallenge, eventHelper)
        challengeTag.setTagStyle(tagStyle)
        // measure(0, 0) passes UNSPECIFIED specs, which yields natural widths; the POI tag's own
        // onMeasure still caps it at two thirds of the screen.
        poiTag.measure(0, 0)
        challengeTag.measure(0, 0)
        // Both tags share the row: cap the POI tag at half width; a single tag may take two thirds.
        if (hasPoi && hasChallenge) {
            // When both tags show, the POI tag is narrowed only when it reaches half width, and
            // the challenge tag keeps its own width.
            if (poiTag.measuredWidth >= HALF_SCREEN_WIDTH) {
                val params = poiTag.layoutParams as LinearLayout.LayoutParams
                params.width = HALF_SCREEN_WIDTH
                poiTag.layoutParams = params
            }
        } else if (hasPoi) {
            val params = poiTag.layoutParams as LinearLayout.LayoutParams
            // A lone tag gets a fixed width of min(natural, two thirds). For example, a natural
            // 300 with a cap of 225 becomes 225.
            params.width = Math.min(poiTag.measuredWidth, TWO_THIRD_SCREEN_WIDTH)
            poiTag.layoutParams = params
        } else if (hasChallenge) {
            val params = challengeTag.layoutParams as LinearLayout.LayoutParams
            params.width = Math.min(challengeTag.measuredWidth, TWO_THIRD_SCREEN_WIDTH)
            challengeTag.layoutParams = params
        }
    }

    companion object
}
