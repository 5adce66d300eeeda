/*
 * Declares how the language selection dialog is built as a DialogFragment, how the activity's
 * language view model is looked up, and a context-based init.
 */
package com.ss.android.buzz.selectlanguage

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

interface LanguageDialogFactory {

    /**
     * Because isShowSearchView has no default, a caller can only skip isShowFeedView by naming the
     * later arguments.
     */
    fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean = false,
        isShowSearchView: Boolean,
        position: String,
        index: Int = 0,
        viewTab: String
    ): DialogFragment

    /**
     * Same as above, plus a fullScreen flag.
     */
    fun createDialog(
        autoDelete: Boolean,
        isShowFeedView: Boolean,
        isShowSearchView: Boolean,
        position: String,
        index: Int = 0,
        fullScreen: Boolean,
        viewTab: String
    ): DialogFragment

    fun getViewModel(activity: FragmentActivity): LanguageViewModelContract?

    fun init(context: Context)
}
