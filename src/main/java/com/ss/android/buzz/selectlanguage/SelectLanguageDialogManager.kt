package com.ss.android.buzz.selectlanguage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.b
import androidx.lifecycle.y
import com.ss.android.buzz.az
import com.ss.android.buzz.selectlanguage.dialog.LanguageSelectionDialog
import com.ss.android.buzz.selectlanguage.state.LanguageStateHolder
import com.ss.android.network.threadpool.NetworkThreads

class SelectLanguageDialogManager : LanguageDialogFactory {

    override fun preloadLanguages(context: Context) {
        // A new holder is built on every call, even when the preload is then skipped.
        val holder = LanguageStateHolder()
        // Skip when a preload is already running
        synchronized(LanguageStateHolder.lock) {
            if (LanguageStateHolder.isRunning) {
                return
            }
        }
        // The preload runs on the network executor, so this call returns at once.
        NetworkThreads.executor.submit(LanguageStateHolder.PreloadTask(holder, context))
    }

    override fun newDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        viewTab: String
    ): b =
        LanguageSelectionDialog.newDialog(
            autoDelete,
            isShowFeedView,
            isShowSearchView,
            position, index, viewTab
        )

    /**
     * autoDelete and fromSplashInterstitial are ignored. This overload always passes true for
     * autoDelete.
     */
    override fun newDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        fromSplashInterstitial: Boolean,
        viewTab: String
    ): b = newDialog(true, isShowFeedView, isShowSearchView, position, index, viewTab)

    override fun getViewModel(activity: FragmentActivity): LanguageViewModelContract? = y.a(activity).a(az::class.java)
}
