/*
 * Adapts a lambda to View.OnClickListener, asserting the clicked view is non-null before passing
 * it on.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.View

class FunctionClickListener(private val clickAction: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        clickAction.invoke(view!!)
    }

}
