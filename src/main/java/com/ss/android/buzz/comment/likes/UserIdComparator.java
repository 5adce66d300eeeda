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
        // Only tells whether two users share an id: 0 when equal, otherwise 1, so it gives no
        // ordering.
        return likeUser.userId == likeUser2.userId ? 0 : 1;
    }
}
