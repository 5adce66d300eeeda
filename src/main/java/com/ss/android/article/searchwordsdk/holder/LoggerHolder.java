/*
 * Static slot for the logger set by SearchWordManager.init, plus a helper that builds SDK-prefixed
 * log tags.
 */
package com.ss.android.article.searchwordsdk.holder;

import android.text.TextUtils;

import com.ss.android.article.searchwordsdk.request.Marker;

public final class LoggerHolder {
    public static Marker logger;

    /**
     * Example: "SearchWordManager" becomes "search_word_sdk SearchWordManager"; a tag already
     * starting with the prefix plus a space comes back unchanged, and null or "" yields
     * "search_word_sdk".
     */
    public static String prefixTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "search_word_sdk";
        } else if (!tag.startsWith("search_word_sdk ")) {
            tag = "search_word_sdk ".concat(String.valueOf(tag));
        }

        return tag;
    }
}
