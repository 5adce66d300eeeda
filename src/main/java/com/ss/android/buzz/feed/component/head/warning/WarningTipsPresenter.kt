/*
 * Decides whether the warning row appears, inflating its view stub on the first non-blank tips
 * only, then attaches itself as the view's presenter and forwards the tips.
 */
package com.ss.android.buzz.feed.component.head.warning

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.buzz.share.lite.R

class WarningTipsPresenter(val view: ViewGroup,val mConfig:BuzzWarningTipsConfig):WarningContract.WarningPresenter {
    override fun bindWarning(data: WarningParams) {
        val warningTipsView = view.findViewById<WarningTipsView>(R.id.warning_layout)

        // Null or blank tips hide a view that is already inflated; if there is no view yet,
        // nothing happens.
        if (data.tips.isNullOrBlank()) {
            warningTipsView?.visibility = View.GONE
            return
        }
        if (warningTipsView == null) {
            //当前未创建过
            view.findViewById<ViewStub>(R.id.stub_warning_view)!!.inflate()
            // Looked up again because the inflated layout takes the stub's place.
            showWarning(view.findViewById(R.id.warning_layout)!!, data)
            return
        }
        showWarning(warningTipsView, data)
    }

    override fun onAction() {

    }

    private fun showWarning(view: WarningTipsView, data: WarningParams) {
        view.visibility = View.VISIBLE
        view.presenter = this
        view.bindWarning(data)
    }
}
