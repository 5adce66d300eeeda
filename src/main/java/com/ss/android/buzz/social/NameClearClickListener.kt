/*
 * Empties the name field and hides the name_clear button. Nothing in this listener shows the
 * button again.
 */
package com.ss.android.buzz.social

import android.view.View
import android.widget.EditText
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSImageView

class NameClearClickListener(val activity: BuzzAccountModifyActivity):View.OnClickListener {
    override fun onClick(view: View?) {
        activity.findViewById<EditText>(R.id.account_name_text).setText("")
        val nameClear = activity.findViewById<SSImageView>(R.id.name_clear)
        nameClear.visibility = View.GONE
    }
}
