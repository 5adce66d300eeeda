/*
 * Kotlin suspend-style contract that produces a Uri to share for a label from a video path, with a
 * flag for showing a dialog. The Uri comes back as the return value or through the Continuation.
 * It may throw GifShareException.
 */
package com.ss.android.application.share.service;

import android.app.Activity;
import android.net.Uri;

import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.application.social.impl2.GifShareException;

import kotlin.coroutines.Continuation;

public interface ShareUriFetcher {

  Object fetchShareUri(Activity activity,
                       String label,
                       EventParams eventParams,
                       boolean needShowDialog,
                       String shareVideoPath,
                       Continuation<? super Uri> continuation) throws GifShareException;
}
