package com.ss.android.application.article.video

import com.ss.android.application.article.buzzad.model.AdVideo
import rx.Subscriber

/** Resolves the play url of an ad's video and hands it to the subscriber. */
interface AdUrlCallback {
    fun requestAdUrl(video: AdVideo?, subscriber: Subscriber<String>)
}
