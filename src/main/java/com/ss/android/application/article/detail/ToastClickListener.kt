/*
 * Shared click listener; every click shows one short toast from a fixed string resource.
 */
package com.ss.android.application.article.detail

import android.view.View
import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.uilib.toast.ToastUtils

object ToastClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtils.showTextRes(R.string.iq, Toast.LENGTH_SHORT)
    }
}
