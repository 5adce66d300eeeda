package com.ss.android.buzz.selectlanguage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.DialogFragment

/**
 * Every method does nothing or returns a fresh, empty DialogFragment. getViewModel always returns null, so
 * callers must handle null.
 */
class NoOpSelectLanguageDialogManager : LanguageDialogFactory {

    override fun init(context: Context) = Unit

    override fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        viewTab: String
    ): DialogFragment = DialogFragment()

    override fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int,
        fullScreen: Boolean,
        viewTab: String
    ): DialogFragment = DialogFragment()

    override fun getViewModel(activity: FragmentActivity): LanguageViewModelContract? = null
}
