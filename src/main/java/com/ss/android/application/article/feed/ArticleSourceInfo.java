/*
 * Gson-mapped holder: the JSON keys source, url and title fill the string fields of the same
 * names.
 */
package com.ss.android.application.article.feed;

import com.google.gson.annotations.SerializedName;

public final class ArticleSourceInfo {
    @SerializedName(value = "source")
    public String source;
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "title")
    public String title;
}
