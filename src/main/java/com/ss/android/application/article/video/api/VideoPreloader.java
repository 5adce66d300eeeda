package com.ss.android.application.article.video.api;

import android.content.Context;

import com.ss.android.application.article.article.Article;

import java.io.File;

/**
 * Preloading lifecycle: init, per-article preload, proxy start and stop, release.
 */
public interface VideoPreloader {
    void init();

    void preloadArticle(Context context, Article article);

    void release();

    void startProxy();

    void stopProxy();

    /**
     * Directory the proxy cache started by startProxy lives in.
     */
    File getCacheDir();
}
