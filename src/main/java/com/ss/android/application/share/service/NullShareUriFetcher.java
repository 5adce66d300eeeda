/*
 * ShareUriProvider with a Kotlin suspend-style signature whose fetch yields no Uri.
 */
package com.ss.android.application.share.service;

import android.app.Activity;
import android.net.Uri;

import com.ss.android.application.article.share.core.VideoShareInfo;
import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.coroutines.Continuation;

public final class NullShareUriFetcher implements ShareUriProvider {
    @Override
    public Object fetchShareUri(
            Activity activity,
            VideoShareInfo shareVideoInfo,
            EventParams eventParams,
            Continuation<? super Uri> continuation) {
        // The Continuation is never resumed; returning null directly completes the suspend call at
        // once with a null Uri.
        return null;
    }
}
