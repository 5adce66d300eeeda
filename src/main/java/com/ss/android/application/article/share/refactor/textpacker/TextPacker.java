/*
 * Contract for turning share content of type T into text: getTemplate supplies a template string,
 * and render produces the final string asynchronously as a Deferred. COMPANION exposes an empty
 * singleton.
 */
package com.ss.android.application.article.share.refactor.textpacker;

import android.content.Context;

import com.ss.android.application.article.share.refactor.content.ShareContent;

import kotlinx.coroutines.Deferred;

public interface TextPacker<T extends ShareContent> {
    public static final Companion COMPANION = Companion.INSTANCE;

    public static final class Companion {

        public static final Companion INSTANCE = new Companion();
    }

    String getTemplate();

    Deferred<String> render(Context context, T t);
}
