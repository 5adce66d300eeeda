/*
 * Inflates the error row layout into the parent without attaching it. The nested listener sends
 * any click to presenter.onDestroy(), which in TopicListPresenter rebuilds the rows from the
 * repository's last response.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class ErrorViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(inflater.inflate(R.layout.t_, parent, false)) {

    class ErrorRetryClickListener(
        private val presenter: GroupListPresenter
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            presenter.onDestroy()
        }
    }
}
