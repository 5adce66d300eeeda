/*
 * Returns every URL unchanged, so transformation leaves links exactly as given.
 */
package com.ss.android.buzz.hybrid

import com.ss.android.framework.hybird.UrlTransformer

class UrlPassthroughResolver : UrlTransformer {
    override fun transform(url: String): String {
        return url
    }
}
