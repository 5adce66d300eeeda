package com.ss.android.buzz.home.category.follow;

public final class FollowUtils {
}
