package com.ss.android.buzz

import com.ss.android.buzz.feed.component.follow.FollowModel

/**
 * The follow button's model of a user: whether the current account follows them, their id and
 * name.
 */
object UserToFollowMapper {
    fun toFollowModel(user: BuzzUser): FollowModel = FollowModel(user.isFollowed(), user.id, user.name)
}
