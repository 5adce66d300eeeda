/*
 * AdUrlCallback that does nothing: the subscriber never receives a url, an error or completion.
 */
package com.ss.android.application.article.video

import com.ss.android.application.article.buzzad.model.AdVideo
import rx.Subscriber

class NoOpAdPreloader : AdUrlCallback {
    override fun requestAdUrl(
        video: AdVideo?,
        subscriber: Subscriber<String>
    ) = Unit
}
