/*
 * Analytics event carrying a category list string, reported by reportCategories under its own tag
 * name.
 */
package com.ss.android.buzz.home.category.channel.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class ReadCategoryEvent(
    @SerializedName("category_list") val categoryList: String? = "")
    : V3Event() {

    override fun getTagName(): String {
       return "rd_read_category"
    }
}
