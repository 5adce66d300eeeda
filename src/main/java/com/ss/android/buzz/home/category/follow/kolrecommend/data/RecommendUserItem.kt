/*
 * Wraps a recommended BuzzUser as an entry in a KolRecommendEvent list.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

import com.ss.android.buzz.BuzzUser

class RecommendUserItem(val user: BuzzUser) : KolRecommendEvent() {
}
