/*
 * A callable object that, when invoked, shows a short toast with a string read through the
 * application context.
 */
package com.ss.android.buzz.block

import android.widget.Toast
import app.buzz.share.lite.R
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.toast.ToastUtils

internal object ShowAddNameToastAction: () -> Unit {
  override fun invoke() {
    ToastUtils.showText(FrameworkGlobals.application.getString(R.string.anh), Toast.LENGTH_SHORT)
  }

}
