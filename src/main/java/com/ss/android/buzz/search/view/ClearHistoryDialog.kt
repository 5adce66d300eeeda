/*
 * Confirmation dialog for clearing search history: cancel or a tap on the outer parent dismisses
 * it, while clear deletes every history row through the registered DAO in a coroutine and then
 * dismisses.
 */
package com.ss.android.buzz.search.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.db.SearchHistoryDao
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClearHistoryDialog : BaseDialogFragment() {
    override fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
        view.findViewById<RelativeLayout>(R.id.clear_dialog_parent)!!.setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.btn_clear)!!.setOnClickListener {
            // The launch is not bound to the fragment's lifecycle, so the delete keeps running
            // even after the dialog is gone.
            GlobalScope.launch {
                ServiceRegistry.getFirst(SearchHistoryDao::class.java).deleteAllSearchHistory()
                // Reached only after the delete returns; if the delete throws, the dialog stays
                // open.
                dismiss()
            }
        }
    }

    override fun getLayoutId() = R.layout.ck

}
