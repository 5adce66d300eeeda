/*
 * Article subtype that keeps the log_extra and gallery_mark strings after the base class has
 * parsed the rest of the JSON.
 */
package com.ss.android.application.article.detail;

import android.content.Context;

import com.ss.android.application.article.article.Article;

import java.util.Locale;

import org.json.JSONObject;

public class ArticleRelated extends Article {
    public String mLogExtra;
    public String mGalleryLabel;

    @Override
    public final void fillFromJson(Context context, JSONObject object, Locale locale) {
        super.fillFromJson(context, object, locale);
        // optString gives an empty string rather than null when a key is missing, so neither field
        // is null after parsing.
        mLogExtra = object.optString("log_extra");
        mGalleryLabel = object.optString("gallery_mark");
    }

    /**
     * Passes zeros to the Article constructor; the content comes from fillFromJson.
     */
    protected ArticleRelated() {
        super(0L, 0L, 0);
    }
}
