/*
 * Holds a row's view, its term text view looked up once, and the fragment the adapter uses to open
 * term pages.
 */
package com.ss.android.buzz.privacy.ui.termupdate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSTextView

class TermViewHolder(val rootView: View, val fragment: Fragment) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * The !! means every row layout must contain tvTerm.
     */
    val termText: SSTextView = rootView.findViewById(R.id.tvTerm)!!

}
