package com.ss.android.buzz

import com.ss.android.buzz.feed.component.follow.FollowModel

/**
 * Only the follow state, id and name are copied; other user fields are dropped.
 */
fun BuzzUser.toFollowModel() =
    FollowModel(isFollowed(), id, name)
