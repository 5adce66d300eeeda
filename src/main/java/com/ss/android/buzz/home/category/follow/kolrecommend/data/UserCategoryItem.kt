/*
 * Wraps one UserCategory as a KolRecommendEvent list entry.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

class UserCategoryItem(val userCategory: UserCategory):KolRecommendEvent() {
}
