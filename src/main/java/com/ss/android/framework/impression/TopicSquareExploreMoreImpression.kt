/*
 * Event tagged topic_square_explore_more_impression whose category and name default to empty
 * strings; DefaultImpressionReporter combines item JSON into it for type 40.
 */
package com.ss.android.framework.impression

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class TopicSquareExploreMoreImpression constructor(@SerializedName("category") var category: String? = "", @SerializedName("name") var name: String? = "") : V3Event() {
    override fun getTagName(): String {
        return "topic_square_explore_more_impression"
    }
}
