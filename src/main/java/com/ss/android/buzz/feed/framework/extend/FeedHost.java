/*
 * Contract for the screen that hosts a feed. It covers loading and refreshing, active and
 * visibility checks, and access to its Context and FeedDataSource. It also posts timed events,
 * binds article cards, shares videos, runs a supplied block and reports whether more items can
 * load. DefaultImpls lets callers leave out loadFeed arguments.
 */
package com.ss.android.buzz.feed.framework.extend;

import android.content.Context;

import com.ss.android.application.article.share.data.VideoShareParams;
import com.ss.android.buzz.eventbus.TimedEvent;
import com.ss.android.buzz.feed.data.ArticleCardData;
import com.ss.android.buzz.feed.framework.base.FeedDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface FeedHost {

    void loadFeed(long param, boolean isForceLoad);

    boolean isActive();

    boolean isVisible2();

    Context getHostContext();

    FeedDataSource getFeedDataSource();

    void postEvent(TimedEvent event);

    void bindItem(ArticleCardData feedItem);

    void onRefresh();

    void shareVideo(VideoShareParams videoShareParams);

    void execute(Function0<Unit> block);

    boolean canLoadMore();

    public static final class DefaultImpls {

        // fills in the default arguments selected by the flag bits
        public static void loadFeed(FeedHost host, long param, boolean refresh,
                                    int flag, Object ignore) {
            // Bit 1 replaces param with 0, and bit 2 forces refresh to true. Flag 3 therefore
            // calls loadFeed(0, true) whatever values were passed, and flag 0 passes both values
            // through unchanged. The trailing Object is never read.
            if ((flag & 1) != 0) {
                param = 0;
            }
            if ((flag & 2) != 0) {
                refresh = true;
            }
            host.loadFeed(param, refresh);
        }
    }
}
