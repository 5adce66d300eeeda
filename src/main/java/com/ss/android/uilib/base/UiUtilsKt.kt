/*
 * Provides view helpers: building a trace of resource names up a view's parent chain, toggling
 * visibility, and showing or dismissing a single loading dialog. The loading helpers share one
 * fragment tag, so showLoading adds a dialog only when none with that tag exists, and
 * dismissLoading closes the one found by that tag.
 */
package com.ss.android.uilib.base

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ss.android.uilib.dialog.LoadingDialog

/**
 * Walks from this view up through its parents, appending each id's resource name and " <- ", so
 * the result ends with the separator, e.g. "pkg:id/child <- pkg:id/root <- ".
 */
fun View.layoutIdTrace(resource: Resources): String {
    val sb = StringBuilder()
    var temp: View? = this
    do {
        try {
            // getResourceName throws for an id with no resource name, such as an unset id, and the
            // break ends the trace at the first such view.
            sb.append(resource.getResourceName(temp!!.id))
        } catch (e: Exception) {
            break
        }
        sb.append(" <- ")
        temp = temp?.parent as? View
    } while (temp != null)
    return sb.toString()
}
fun setViewVisible(view: View?, isVisible: Boolean) {
    view?.visibility = if (isVisible) View.VISIBLE else View.GONE
}

private val FragmentActivity.LOADING_DIALOG_TAG: String
    get() = "LoadingDialog"

fun FragmentActivity.dismissLoading() {
    (supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) as? LoadingDialog)?.dismissAllowingStateLoss()
}

/**
 * 栈中只有一个loading实例, 统一用这种方式展示loading
 */
fun FragmentActivity.showLoading(message: String? = "") {
    // Adding a dialog after state is saved or once the manager is destroyed would fail, so the
    // call is skipped then.
    if (!supportFragmentManager.isStateSaved && !supportFragmentManager.isDestroyed) {
        if (supportFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) == null) {
            LoadingDialog.create(message).showNow(supportFragmentManager, LOADING_DIALOG_TAG)
        }
    }
}
