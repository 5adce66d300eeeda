/*
 * Forwards each click, whatever view it came from, to the activity's handleActionClick.
 */
package com.ss.android.buzz.social

import android.view.View

class ActionClickListener(private val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.handleActionClick()
    }
}
