package com.ss.android.buzz.selectlanguage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.b

/**
 * Every method does nothing or returns a fresh, empty b. getViewModel always returns null, so
 * callers must handle null.
 */
class NoOpSelectLanguageDialogManager : LanguageDialogFactory {

    override fun preloadLanguages(context: Context) = Unit

    override fun newDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        viewTab: String
    ): b = b()

    override fun newDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        fromSplashInterstitial: Boolean,
        viewTab: String
    ): b = b()

    override fun getViewModel(activity: FragmentActivity): LanguageViewModelContract? = null
}
