/*
 * Builds article components with no playback behind them: the observer ignores lifecycle events,
 * and the store is a fresh PlaybackStateHolder.
 */
package com.ss.android.application.article.component.module

import com.ss.android.application.article.component.ArticleLifecycleObserver
import com.ss.android.application.article.component.provider.ArticleProvider
import com.ss.android.buzz.audio.player.PlayingMusicStore

class MusicPlayerFactoryImpl : ArticleComponentFactory {
    override fun createLifecycleObserver(p: ArticleProvider?): ArticleLifecycleObserver {
        return EmptyMusicPlayer()
    }

    /**
     * Each call returns a new holder, whatever musicPlayer is passed in.
     */
    override fun createArticleComponent(musicPlayer: ArticleLifecycleObserver): PlayingMusicStore {
        return PlaybackStateHolder()
    }
}
