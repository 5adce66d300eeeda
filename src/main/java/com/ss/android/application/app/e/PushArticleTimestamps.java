/*
 * Holds a pushed article's gid and the time it was viewed; toString prints both as bracketed
 * key-value text.
 */
package com.ss.android.application.app.e;

public class PushArticleTimestamps {
    public static final String TAG = "d";
    public long pushArticleGid;
    public long viewPushArticleTs;

    @Override
    public String toString() {
        return "[push_article_gid: " + this.pushArticleGid + ", view_push_article_ts: " + this.viewPushArticleTs + "]";
    }
}
