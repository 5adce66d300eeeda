package com.ss.android.buzz.comment.likes;

import java.util.Comparator;

import com.ss.android.buzz.comment.list.response.LikeUser;

public final class UserIdComparator implements Comparator<LikeUser> {
    public final LikeList likeList;

    public UserIdComparator(LikeList likeList) {
        this.likeList = likeList;
    }

    @Override
    public final int compare(LikeUser likeUser, LikeUser likeUser2) {
        // Orders users by id: 0 when two users share an id, otherwise the sign of the id difference.
        return Long.compare(likeUser.userId, likeUser2.userId);
    }
}
