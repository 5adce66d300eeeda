/*
 * Holds the mutable paging state of one feed category: loaded articles, page position, load flags,
 * retry count and timestamps. The copy constructor resets to defaults when given null, and
 * otherwise copies another state. The no-argument constructor goes through that same reset path.
 */
package com.ss.android.application.article.feed;

import com.ss.android.application.article.article.ArticleState;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code FeedState} define feed stream structure to store metadata of feed stream and content
 */
public final class FeedState {
    public String category;
    public List<ArticleState> articles;
    public int pageIndex;
    public boolean hasMore;
    public boolean canLoadMore;
    public boolean isLoading;
    public int retryCount;
    public long lastQueryTime;
    public long lastLoadTime;
    /**
     * -1 means no cache time, and the reset path restores this value.
     */
    public long cacheTime = -1;

    public FeedState() {
        this(null);
    }

    public FeedState(FeedState other) {
        if (other == this) {
            return;
        }
        // articles has no initializer and is still null here, so every instance gets its own fresh
        // list.
        if (articles == null) {
            articles = new ArrayList<>();
        }

        if (other == null) {
            this.articles.clear();
            this.pageIndex = 0;
            this.hasMore = true;
            this.canLoadMore = true;
            this.isLoading = false;
            this.retryCount = 0;
            this.lastQueryTime = 0L;
            this.lastLoadTime = 0L;
            this.cacheTime = -1;
            this.category = null;
            return;
        }

        // Copies the elements instead of sharing the list, so later changes to the other list do
        // not show here. A null list in other leaves this list empty.
        if (other.articles != this.articles) {
            this.articles.clear();
            if (other.articles != null) {
                this.articles.addAll(other.articles);
            }
        }
        this.pageIndex = other.pageIndex;
        this.hasMore = other.hasMore;
        this.canLoadMore = other.canLoadMore;
        this.isLoading = other.isLoading;
        this.retryCount = other.retryCount;
        this.lastQueryTime = other.lastQueryTime;
        this.lastLoadTime = other.lastLoadTime;
        this.cacheTime = other.cacheTime;
        this.category = other.category;
    }
}
