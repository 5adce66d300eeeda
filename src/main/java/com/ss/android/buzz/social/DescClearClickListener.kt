/*
 * Empties the description field and hides the desc_clear button. Nothing in this listener shows
 * the button again.
 */
package com.ss.android.buzz.social

import android.view.View
import android.widget.EditText
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSImageView

class DescClearClickListener(private val activity: BuzzAccountModifyActivity):View.OnClickListener {
    override fun onClick(view: View?) {
        activity.findViewById<EditText>(R.id.account_desc_text).setText("")
        val descClear = activity.findViewById<SSImageView>(R.id.desc_clear)
        descClear.visibility = View.GONE
    }
}
