/*
 * Wraps a whole UserCategoriesInfo block as one KolRecommendEvent entry.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

class UserCategoriesItem(val userCategoriesInfo: UserCategoriesInfo) : KolRecommendEvent() {
}
