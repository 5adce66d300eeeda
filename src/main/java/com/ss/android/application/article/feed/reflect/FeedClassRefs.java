/*
 * Two static, mutable Class slots that stay null until some caller assigns them.
 */
package com.ss.android.application.article.feed.reflect;

public final class FeedClassRefs {
    public static Class<?> articleClass;
    public static Class<?> channelClass;
}
