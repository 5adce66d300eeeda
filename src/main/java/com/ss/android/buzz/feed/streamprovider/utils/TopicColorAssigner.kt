/*
 * Fills in missing topic background colors with a random pick from a fixed palette. It then
 * re-rolls a topic's color until it differs from the nearest preceding non-null topic's color.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import android.text.TextUtils
import com.ss.android.buzz.BuzzTopic
import java.util.Random

object TopicColorAssigner {
  @JvmField
  val topicColors = arrayListOf(
      "#FFB100",
      "#527F84",
      "#863D7F",
      "#425D8F",
      "#428F64",
      "#EB6900",
      "#855E47",
      "#C12D2D",
      "#8F7F42",
      "#2A655B",
      "#D35206",
      "#CC0067"
  )

  /**
   * Assign color to topic if missing.
   * Guarantee distinction between neighbouring topics.
   */
  fun assignTopicColors(topics: List<BuzzTopic?>) {
    var previousTopic: BuzzTopic? = null
    // Null entries are skipped and leave previousTopic unchanged.
    topics.forEach { topic ->
      if (topic != null) {
        if (TextUtils.isEmpty(topic.backgroundColor)) {
          // Only an empty color is replaced, so colors already set are kept unless they clash with
          // the previous topic.
          topic.backgroundColor = topicColors[Random().nextInt(topicColors.size)]
        }

        previousTopic?.let {
          ensureDistinctColor(it, topic)
        }
        previousTopic = topic
      }
    }
  }

  /**
   * Ensure neighbouring topics have distinct color.
   */
  private fun ensureDistinctColor(topic1: BuzzTopic, topic2: BuzzTopic) {
    // Only the second topic is recolored, and the loop runs until a random pick differs from the
    // first topic's color.
    while (TextUtils.equals(topic1.backgroundColor, topic2.backgroundColor)) {
      topic2.backgroundColor = topicColors[Random().nextInt(topicColors.size)]
    }
  }
}
