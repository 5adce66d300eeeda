package com.ss.android.application.article.video.api;

import android.content.Context;

import com.ss.android.application.article.article.Article;

/**
 * Preloading lifecycle: init, per-article preload, proxy start and stop, release.
 */
public interface VideoPreloader {
    void init();

    void preloadArticle(Context context, Article article);

    void release();

    void startProxy();

    void stopProxy();
}
