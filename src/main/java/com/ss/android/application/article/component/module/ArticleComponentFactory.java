/*
 * Declares two factory steps: one turns an ArticleProvider into an ArticleLifecycleObserver, and
 * the other turns such an observer into a PlayingMusicStore.
 */
package com.ss.android.application.article.component.module;

import com.ss.android.application.article.component.ArticleLifecycleObserver;
import com.ss.android.application.article.component.provider.ArticleProvider;
import com.ss.android.buzz.audio.player.PlayingMusicStore;

public interface ArticleComponentFactory {
    PlayingMusicStore createArticleComponent(ArticleLifecycleObserver observer);

    ArticleLifecycleObserver createLifecycleObserver(ArticleProvider provider);
}
