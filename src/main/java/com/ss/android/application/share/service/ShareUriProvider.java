/*
 * Kotlin suspend-style contract that turns a VideoShareInfo into a Uri to share, delivered as the
 * return value or through the Continuation.
 */
package com.ss.android.application.share.service;

import android.app.Activity;
import android.net.Uri;

import com.ss.android.application.article.share.core.VideoShareInfo;
import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.coroutines.Continuation;

public interface ShareUriProvider {

  Object fetchShareUri(Activity activity,
      VideoShareInfo shareVideoInfo,
      EventParams eventParams,
      Continuation<? super Uri> continuation);

}
