/*
 * Implements AdClickListener by ignoring every action, along with its ad data and error message.
 */
package com.ss.android.application.article.ad.impl

import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.AdClickListener

class NoopAdErrorHandler : AdClickListener {
    override fun onAction(data: AdData?, errorMessage: String) {
    }
}
