/*
 * Factory behind the language picker. init submits an auto-select task to the network executor
 * unless LanguageStateHolder already records a try, and createDialog builds a
 * LanguageSelectionDialog. getViewModel returns the LanguageViewModel scoped to the activity.
 */
package com.ss.android.buzz.selectlanguage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.LanguageViewModel
import com.ss.android.buzz.selectlanguage.dialog.LanguageSelectionDialog
import com.ss.android.buzz.selectlanguage.state.LanguageStateHolder
import com.ss.android.network.threadpool.NetworkThreads

class SelectLanguageDialogManager : LanguageDialogFactory {

    override fun init(context: Context) {
        val holder = LanguageStateHolder()
        // Skip when a preload is already running
        synchronized(LanguageStateHolder.lock) {
            if (LanguageStateHolder.autoSelectTried) {
                return
            }
        }
        // The task runs on NetworkThreads.executor, so init returns before any auto-selection work
        // is done.
        NetworkThreads.executor.submit(LanguageStateHolder.AutoSelectLanguageTask(holder, context))
    }

    override fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        viewTab: String
    ): DialogFragment =
        LanguageSelectionDialog.newInstance(
            autoDelete,
            isShowFeedView,
            isShowSearchView,
            position, index, viewTab
        )

    /**
     * autoDelete and fullScreen are ignored. This overload always passes true for
     * autoDelete.
     */
    override fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        fullScreen: Boolean,
        viewTab: String
    ): DialogFragment = createDialog(true, isShowFeedView, isShowSearchView, position, index, viewTab)

    /**
     * ViewModelProviders returns the same instance for the same activity until it is destroyed, so
     * repeated calls share state.
     */
    override fun getViewModel(activity: FragmentActivity): LanguageViewModelContract? = ViewModelProviders.of(activity).get(LanguageViewModel::class.java)
}
