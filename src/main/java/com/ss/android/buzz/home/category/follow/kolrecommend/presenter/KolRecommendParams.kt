/*
 * Holds the settings for one recommendation request: refresh and paging state, the scene, an
 * optional category and a following flag, each with a default.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.presenter

import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategory

class KolRecommendParams(
    val isRefresh: Boolean = false,
    val hasMore: Boolean = true,
    val isFirstPage: Boolean = false,
    val scene: KOLScene = KOLScene.EXPLORE_PEOPLE,
    val category: UserCategory? = null,
    val isFollowing: Boolean = false
)
