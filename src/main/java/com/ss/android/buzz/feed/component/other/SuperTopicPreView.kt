/*
 * Renders a super topic preview by inflating its layout, then filling the name, a subtitle and a
 * thumbnail from a SuperTopicPreview. The subtitle prefers the preview's own description and
 * otherwise falls back to a compact view count followed by a label.
 */
package com.ss.android.buzz.feed.component.other

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadModel
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.SuperTopicPreview
import com.ss.android.utils.app.CountFormatter
import kotlinx.android.synthetic.main.t2.view.*

class SuperTopicPreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    fun bindPreview(preview: SuperTopicPreview?, image: BzImage?) {
        tv_topic_name.text = preview?.name ?: ""

        if (!TextUtils.isEmpty(preview?.preCardDesc)) {
            tv_members.text = preview?.preCardDesc
        } else {
            // A null preview or a null views count formats as 0.
            tv_members.text = formatMembers(context, preview?.viewsCount?.toLong() ?: 0)
        }
        topic_preview_thumb_iv.loadModel(image)
    }

    private fun formatMembers(context: Context, memberNum: Long): String {
        // Counts of 0 and 1 take the R.string.st label; any other count, including a negative one,
        // takes R.string.vw.
        return if (0 <= memberNum && 1 >= memberNum) {
            String.format("%s %s", CountFormatter.formatCompact(context, memberNum, null), context.getString(R.string.st))
        } else {
            String.format("%s %s", CountFormatter.formatCompact(context, memberNum, null), context.getString(R.string.vw))
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.t2, this)
    }
}
