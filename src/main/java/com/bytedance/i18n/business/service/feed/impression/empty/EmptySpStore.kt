/*
 * A FeedConfigProvider that does nothing. getConfig always returns null, and setConfig and reset
 * ignore their input, so callers must handle a missing SpValues.
 */
package com.bytedance.i18n.business.service.feed.impression.empty

import com.bytedance.i18n.business.service.feed.config.FeedConfigProvider
import com.bytedance.i18n.business.service.feed.config.SpValues

class EmptySpStore : FeedConfigProvider {
    override fun getConfig(): SpValues? {
        return null
    }

    override fun setConfig(newSPValues: SpValues) {
    }

    override fun reset() {
    }
}
