/*
 * Lifecycle observer that ignores every lifecycle change; MusicPlayerFactoryImpl hands it out as
 * its music player.
 */
package com.ss.android.application.article.component.module

import androidx.lifecycle.LifecycleOwner
import com.ss.android.application.article.component.ArticleLifecycleObserver

class EmptyMusicPlayer : ArticleLifecycleObserver {
    override fun onLifecycleChanged(owner: LifecycleOwner) {
    }
}
