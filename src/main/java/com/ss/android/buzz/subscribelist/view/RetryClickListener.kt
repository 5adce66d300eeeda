/*
 * Forwards every click straight to the host's refresh, with no throttling of repeated taps.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.View
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost

class RetryClickListener(private val presenter: SubscribeItemHost) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.refresh()
    }
}
