/*
 * Inflates the retry row layout without attaching it. The nested listener calls
 * presenter.onResume() on click, which in TopicListPresenter asks the view model to refresh the
 * page.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class RetryViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(inflater.inflate(R.layout.t9, parent, false)) {

    class RetryClickListener(
        private val presenter: GroupListPresenter
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            presenter.onResume()
        }
    }
}
