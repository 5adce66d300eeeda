/*
 * Converts between article data and favorite-action state. buildFavoriteActionModel copies an
 * article's counts and user flags into a FavoriteActionModel and sets its displayType from the
 * article's list style. buildSpipeItem copies such a model's counts and flags into a SpipeItem of
 * article type. The two style predicates decide which display type a style maps to.
 */
package com.ss.android.buzz.bridge.utils

import com.ss.android.buzz.BuzzArticle
import com.ss.android.coremodel.ItemType
import com.ss.android.coremodel.SpipeItem

fun FavoriteActionModel.buildSpipeItem(): SpipeItem {
  return SpipeItem(ItemType.ARTICLE, groupId, itemId, 0).apply {
    mBuryCount = buryCount
    mDiggCount = diggCount
    mCommentCount = commentCount
    // The like count is filled from the digg count, so both carry the same number.
    mLikeCount = diggCount
    mUserBury = userBury
    mUserDigg = userDigg
    mUserRepin = userRepin
  }
}

fun BuzzArticle.buildFavoriteActionModel(): FavoriteActionModel {
  // The 0 fills reserved. Each user flag is true only when the article field equals exactly 1, so
  // 2 or -1 both give false.
  val model = FavoriteActionModel(
      this.groupId,
      this.itemId,
      this.digNum,
      this.buryNum,
      this.commentNum,
      this.shareNum,
      0,
      this.repostCount,
      this.userDig == 1,
      this.userBury == 1,
      this.userRepin == 1,
      this.actionControl,
      this
  )

  // A repost is classified by the reposted article's style, not its own: an outer style of 31
  // wrapping an article with style 34 gives displayType 1.
  val actualStyle = if (this.repostArticle != null) {
    this.repostArticle!!.listStyle
  } else {
    this.listStyle
  }

  // 2: full card style, 1: compact style, 0: any other style
  val displayType = if (isFullCardStyle(actualStyle)) {
    2
  } else if (isCompactStyle(actualStyle)) {
    1
  } else {
    0
  }

  model.displayType = displayType

  return model
}

fun isFullCardStyle(listStyle: Int): Boolean {
  return when (listStyle) {
    32,
    35,
    31 -> true
    else -> false
  }
}

fun isCompactStyle(listStyle: Int): Boolean {
  return when (listStyle) {
    34,
    36,
    33,
    68 -> true
    else -> false
  }
}
