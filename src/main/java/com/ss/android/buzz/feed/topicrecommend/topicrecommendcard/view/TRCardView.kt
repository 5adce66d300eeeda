/*
 * A relative-layout card that sizes itself so two and a half cards fit across the screen. When its
 * presenter reports a selection, it draws the topic's hash-prefixed title and banner. It gets the
 * presenter through setPresenter, and once a topic is shown, a tap on the card calls the
 * presenter's onDismiss.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionRelativeLayout
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicCardCallback
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.TopicRecommendCardCallbacks.TopicSelectListener
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.dipToPx
import kotlinx.android.extensions.LayoutContainer

class TRCardView : ImpressionRelativeLayout, TopicSelectListener, LayoutContainer {

    override val containerView: View?
        get() = this

    private lateinit var cardPresenter: TopicCardCallback
    var data: BuzzTopic? = null
    private var titlePrefix = "#"

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val widthWithout16Dp = ScreenUtils.getScreenWidth(context) - 32.dipToPx(FrameworkGlobals.application).toInt()
        // Example: a 1080 px screen at density 3 gives 1080 − 96 = 984, and 984 / 2.5 truncates to
        // 393 px per card.
        val widthPerBlock = (widthWithout16Dp / 2.5f).toInt()
        layoutParams.width = widthPerBlock
        val ivBanner = findViewById<RoundCornerImageView>(R.id.banner)!!
        ivBanner.layoutParams.apply {
            // Keeps the banner at a 132:154 width-to-height ratio; for a 393 px card this is 60522
            // / 132 = 458 px after integer division.
            height = widthPerBlock * 154 / 132
        }
    }


    override fun onTopicClick(data: BuzzTopic) {
        this.data = data
        findViewById<TextView>(R.id.title)!!.text = "$titlePrefix ${data.name}"
        // Image loading errors are reported instead of thrown, so the title set above still shows.
        try {
            findViewById<RoundCornerImageView>(R.id.banner)!!.setIntegerOption(R.drawable.qk).loadImage(data.background)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }

        // The listener reads presenter at click time, so it calls whichever presenter was set most
        // recently.
        setOnClickListener {
            presenter.onDismiss()
        }
    }

    companion object {
        val TAG = TRCardView::class.java.toString()
    }

    override fun getCtx(): Context {
        return context
    }

    /**
     * Throws if read before setPresenter, since cardPresenter is lateinit.
     */
    override fun getPresenter(): TopicCardCallback = cardPresenter

    override fun setPresenter(presenter: TopicCardCallback) {
        cardPresenter = presenter
    }
}
