/*
 * Click listener for the retry button. It forwards each click to the presenter's onAction.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.View
import com.ss.android.buzz.notificationinteract.presenter.InteractStatisticsProvider

class RetryClickListener(val presenter: InteractStatisticsProvider) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.onAction()
    }

}
