/*
 * A LinearLayout with no logic of its own that carries a nullable TopicRecommendModel and TextView
 * as mutable fields; @JvmOverloads supplies the constructors that XML inflation uses.
 */
package com.ss.android.buzz.feed.topicrecommend.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.ss.android.buzz.feed.data.TopicRecommendModel

class TopicRecommendView @JvmOverloads constructor(context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  var data: TopicRecommendModel? = null

  var textView: TextView? = null
}
