/*
 * Keeps one URL in private shared preferences, and getUrl returns an empty string when none is
 * saved.
 */
package com.ss.android.article.ugc.cookie;

import android.content.Context;

public final class CookieUrlStore {
    public static String getUrl(Context context) {
        return context.getSharedPreferences("local_cookie_urls", Context.MODE_PRIVATE)
                .getString("url", "");
    }

    public static void setUrl(Context context, String url) {
        // Empty urls are ignored, so this method cannot clear the stored value.
        if (!url.isEmpty()) {
            context.getSharedPreferences("local_cookie_urls", Context.MODE_PRIVATE)
                    .edit().putString("url", url).apply();
        }
    }
}
