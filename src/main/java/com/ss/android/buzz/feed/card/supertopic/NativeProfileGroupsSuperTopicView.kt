/*
 * Draws the first topic of a super-topic model as a card with its name, a compact view count and
 * an image, and makes the whole card clickable. The layout is inflated into this view once; each
 * bindData call looks up the child views and installs a new click listener that passes the topic
 * link to the caller.
 */
package com.ss.android.buzz.feed.card.supertopic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzTopic
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import com.ss.android.utils.app.CountFormatter

class NativeProfileGroupsSuperTopicView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.gc, this, true)
    }

    fun bindData(data: NativeProfileGroupsSuperTopicModel, goToContentDetail: (url: String) -> Unit) {
        // A null or empty item list returns before anything is set, so a reused card keeps the
        // previous topic's text, image and click listener.
        val topic = data.items?.firstOrNull() ?: return

        // 话题
        findViewById<TextView>(R.id.tv_topic_name)!!.apply {
            text = topic.name
        }

        // 浏览次数
        val ctx = context
        findViewById<TextView>(R.id.tv_views)!!.apply {
            // Counts 0 and 1 pair the compact number with R.string.st; any other count, including
            // a negative one, uses R.string.vw, so 1 gets the st label and 2 the vw label.
            val viewsText = if (topic.viewCount in 0..1) {
                String.format("%s %s", CountFormatter.formatCompact(ctx, topic.viewCount, null), ctx.getString(R.string.st))
            } else {
                String.format("%s %s", CountFormatter.formatCompact(ctx, topic.viewCount, null), ctx.getString(R.string.vw))
            }
            text = viewsText
        }

        // 话题图
        findViewById<RoundCornerImageView>(R.id.avatar_icon)!!.apply {
            loadImage(topic.background)
        }

        // 话题点击事件
        setOnClickListener(TopicClickListener(topic, this, goToContentDetail))
    }

    class TopicClickListener(
        private val topic: BuzzTopic,
        private val view: NativeProfileGroupsSuperTopicView,
        private val goToContentDetail: (url: String) -> Unit
    ) : OnClickListener {
        override fun onClick(v: View) {
            goToContentDetail(topic.link)
        }
    }
}
