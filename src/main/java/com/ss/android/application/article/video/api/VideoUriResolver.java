/*
 * Saves a video to a Uri and turns a file path into a Uri.
 */
package com.ss.android.application.article.video.api;

import android.app.Activity;
import android.net.Uri;

import com.ss.android.application.social.view.ShareView;
import com.ss.android.socialbase.downloader.filter.TaskFilter;

import kotlin.coroutines.Continuation;

public interface VideoUriResolver {
    /**
     * A Kotlin suspend signature: the Continuation receives the Uri, and the Object return is
     * either the result or the coroutine suspension marker.
     */
    Object downloadVideo(Activity activity, String url, ShareView shareView, String fileName, String position,
            TaskFilter taskFilter, boolean notify, String from, Continuation<? super Uri> continuation);

    Uri resolveUri(String path);
}
