/*
 * Carries one feed load request and its outcome in a single mutable object. The constructor sets
 * the request parameters, most of them final fields. The result fields start at Java defaults or
 * at the initializers shown, and are filled in later by whatever code performs the load. toString
 * prints both groups for logging.
 */
package com.ss.android.application.article.feed;

import com.ss.android.application.app.e.PushArticleTimestamps;
import com.ss.android.application.article.article.ArticleState;
import com.ss.android.application.article.feed.item.FeedItemMarker;

import java.util.List;
import java.util.Map;

/**
 * Article data structure for loading Articles
 */
public final class ArticleQuery {
    /**
     * Request parameters: offset, tryLocalFirst, hasLocalLoaded, forceRefreshAfterLocalLoaded and
     * seq stay writable after construction, while the rest are final.
     */
    public final int listType;
    public final int reqId;
    public final String category;
    public final boolean fetchLocal;
    /**
     * Set to the constant "news" by the constructor, and no argument controls it.
     */
    public final String tag;
    public final long minBehotTime;
    public final long maxBehotTime;
    public int offset;
    public final int count;
    public final String from;
    public boolean tryLocalFirst;
    public final String city;
    public final long listBottomTime;
    public final long mediaId;
    public final String bottomTab;
    public boolean hasLocalLoaded;
    public boolean forceRefreshAfterLocalLoaded;
    /**
     * Neither constructor sets this, so it starts at 0 until a caller assigns it.
     */
    public int seq;


    /**
     * Result fields start at Java defaults (null, false or 0) and are printed after the "query
     * result" header in toString.
     */
    public List<ArticleState>  data;
    public boolean hasMore;
    public int totalCount;
    public boolean clean;
    public long lastQueryTime;
    public boolean dataFromLocal;
    public long topTime;
    public long bottomTime;
    public int error;
    public int errorStatus;
    public String message;
    public String errorMessage;
    public boolean isLogin;
    public String extra;
    public int feedFlag;
    public String tip;
    public String categoryParameter;
    public String categoryConfigMark;
    public boolean loadedFromLocal;
    public boolean didRequestApi;
    public PushArticleTimestamps clickPushArticleEvent;
    public FeedConstants adsItem;
    public long timeCost;
    public int storyEntry;

    public String need;
    public  FeedItemMarker articleResultHook;

    /**
     * Cursor-paging fields use boxed Long with explicit initial values, so they start non-null:
     * cursor and initialCursor at -1 and the time fields at 0. None of these fields appear in
     * toString.
     */
    public String cursorToken = null;
    public int retryTimes = 0;
    public Long cursor = -1L;
    public Long firstItemTime = 0L;
    public Long lastItemTime = 0L;
    public Long minItemTime = 0L;
    public Long maxItemTime = 0L;
    public Long refreshTime = 0L;
    /**
     * Starts null and is not allocated here, so readers need a null check before iterating.
     */
    public Map<String, String> extraParams = null;
    public Long initialCursor = -1L;

    /**
     * Delegates to the full constructor with reqId 0, offset 0, listBottomTime -1 and mediaId 0.
     * For example, a call with count 20 yields a query whose offset is 0 and whose listBottomTime
     * is -1.
     */
    public ArticleQuery(int listType, String category, boolean fetchLocal, long minBehotTime, long maxBehotTime, int count, boolean tryLocalFirst, boolean hasLocalLoaded, String from, String city, String bottomTab) {
        this(listType, 0, category, fetchLocal, minBehotTime, maxBehotTime, 0, count, tryLocalFirst, hasLocalLoaded, from, city, -1L, 0L, bottomTab);
    }

    /**
     * Copies each argument into the field of the same name. tag is the only request field that
     * takes no argument, and the result fields are left untouched.
     */
    public ArticleQuery(int listType, int reqId, String category, boolean fetchLocal, long minBehotTime, long maxBehotTime, int offset, int count, boolean tryLocalFirst, boolean hasLocalLoaded, String from, String city, long listBottomTime, long mediaId, String bottomTab) {
        this.listType = listType;
        this.reqId = reqId;
        this.category = category;
        this.fetchLocal = fetchLocal;
        this.tag = "news";
        this.minBehotTime = minBehotTime;
        this.maxBehotTime = maxBehotTime;
        this.offset = offset;
        this.count = count;
        this.tryLocalFirst = tryLocalFirst;
        this.hasLocalLoaded = hasLocalLoaded;
        this.from = from;
        this.city = city;
        this.listBottomTime = listBottomTime;
        this.mediaId = mediaId;
        this.bottomTab = bottomTab;
    }

    @Override
    public final String toString() {
        // Prints two groups split by newlines, query parameters and then query result, with
        // m-prefixed labels. data is rendered through List.toString, so the toString of each
        // ArticleState appears inline.
        return "ArticleQueryObj{ " +
                " query parameters " + '\n' +
                "mListType=" + listType +
                ", mReqId=" + reqId +
                ", mCategory='" + category + '\'' +
                ", mFetchLocal=" + fetchLocal +
                ", mTag='" + tag + '\'' +
                ", mMinBehotTime=" + minBehotTime +
                ", mMaxBehotTime=" + maxBehotTime +
                ", mOffset=" + offset +
                ", mCount=" + count +
                ", mFrom='" + from + '\'' +
                ", mTryLocalFirst=" + tryLocalFirst +
                ", mCity='" + city + '\'' +
                ", mListBottomTime=" + listBottomTime +
                ", mMediaId=" + mediaId +
                ", mBottomTab='" + bottomTab + '\'' +
                ", mHasLocalLoaded=" + hasLocalLoaded +
                ", mForceRefreshAfterLocalLoaded=" + forceRefreshAfterLocalLoaded +
                ", mSeq=" + seq + '\n' +
                " query result " + '\n' +
                ", mHasMore=" + hasMore +
                ", mTotalCount=" + totalCount +
                ", mData=" + data +
                ", mClean=" + clean +
                ", mLastQueryTime=" + lastQueryTime +
                ", mDataFromLocal=" + dataFromLocal +
                ", mTopTime=" + topTime +
                ", mBottomTime=" + bottomTime +
                ", mError=" + error +
                ", mErrorStatus=" + errorStatus +
                ", message='" + message + '\'' +
                ", error_message='" + errorMessage + '\'' +
                ", mIsLogin=" + isLogin +
                ", extra='" + extra + '\'' +
                ", mFeedFlag=" + feedFlag +
                ", mTip='" + tip + '\'' +
                ", mCategoryParameter='" + categoryParameter + '\'' +
                ", mCategoryConfigMark='" + categoryConfigMark + '\'' +
                ", mLoadedFromLocal=" + loadedFromLocal +
                ", mDidRequestApi=" + didRequestApi +
                ", mClickPushArticleEvent=" + clickPushArticleEvent +
                ", mAdsItem=" + adsItem +
                ", mTimeCost=" + timeCost +
                ", mStoryEntry=" + storyEntry +
                ", _need='" + need + '\'' +
                ", mArticleResultHook=" + articleResultHook +
                '}';
    }
}
