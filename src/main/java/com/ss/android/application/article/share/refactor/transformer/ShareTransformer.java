/*
 * Single static entry point that builds a TextShareTransformer from the map and string and returns
 * whatever its transform yields for the content. The Continuation argument follows Kotlin's
 * suspend-call convention.
 */
package com.ss.android.application.article.share.refactor.transformer;

import android.content.Context;

import com.ss.android.application.article.share.refactor.content.ShareContent;
import com.ss.android.application.article.share.refactor.content.TextShareResult2;

import java.util.Map;

import kotlin.coroutines.Continuation;

public final class ShareTransformer {
    public static final Object transform(ShareContent content, Context context, Map<String, Object> map, String str, Continuation<? super TextShareResult2> continuation) {
        return new TextShareTransformer(map, str).transform(context, content, continuation);
    }
}
