/*
 * Wraps one BuzzUser so it can sit in a KolRecommendEvent list.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

import com.ss.android.buzz.BuzzUser

class KolUserItem(val user: BuzzUser) : KolRecommendEvent() {
}
