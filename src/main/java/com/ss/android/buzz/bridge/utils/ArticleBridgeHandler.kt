/*
 * Parses an article passed as a JSON string through a bridge call and hands it, with the bridge's
 * activity, to the caller's lambda. A null string, JSON that parses to null, or a context with no
 * activity each send one error result through the bridge callback, and the lambda is not run.
 */
package com.ss.android.buzz.bridge.utils

import android.app.Activity
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.BuzzArticle
import com.ss.android.utils.GsonProvider

class ArticleBridgeHandler {

    companion object {
        fun handleArticle(bridgeContext: BridgeContext,
                          param_article: String?,
                          handleArticle: (Activity, BuzzArticle) -> Unit) {
            if (param_article != null) {
                // Gson returns null for empty input, which the next check catches; malformed JSON
                // throws out of this method instead.
                val article =
                    GsonProvider.getGson().fromJson(param_article, BuzzArticle::class.java)

                if (article != null) {
                    // The lambda's Unit result is non-null, so the elvis error branch fires only
                    // when activity is null.
                    bridgeContext.activity?.run {
                        handleArticle(this, article)
                    } ?: bridgeContext.callback(BridgeResult.createErrorResult("activity is NULL!", null))
                } else {
                    bridgeContext.callback(BridgeResult.createErrorResult("article parse err!", null))
                }

            } else {
                bridgeContext.callback(BridgeResult.createErrorResult("param article is NULL!", null))
            }
        }
    }

}
