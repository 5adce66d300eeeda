/*
 * Callback that updates the watermark footer with text and a show flag.
 */
package com.ss.android.buzz.social.watermark.view.footer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WaterMarkFooterCallback {

    /**
     * Takes a Continuation and returns Object, the Java shape of a Kotlin suspend function.
     */
    Object update(WaterMarkFooterParams params, boolean isShow, Continuation<? super Unit> continuation);


    public final class WaterMarkFooterParams {

        public final String text;

        public WaterMarkFooterParams(String text) {
            this.text = text;
        }
    }

}
