/*
 * Gson model for a category block, made of a title and an optional list of UserCategory entries.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

import com.google.gson.annotations.SerializedName

class UserCategoriesInfo (@SerializedName("category_title") val categoryTitle: String = "",
                          @SerializedName("user_categories")val userCategories: List<UserCategory>? = null)   {
}
