package com.ss.android.buzz.comment.list.response;

/**
 * One user who liked a comment, as the comment stats' "diggs" list gives it (LikeList.parse).
 */
public final class LikeUser {
    public final long userId;
    public final String userName;
    public final String avatarUrl;
    public final boolean verified;
    public final String authInfo;
    public final boolean hasFollowed;
    public final long fanCount;

    public LikeUser(long userId, String userName, String avatarUrl, boolean verified, String authInfo,
            boolean hasFollowed, long fanCount) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.verified = verified;
        this.authInfo = authInfo;
        this.hasFollowed = hasFollowed;
        this.fanCount = fanCount;
    }
}
