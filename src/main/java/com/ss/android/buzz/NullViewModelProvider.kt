/*
 * A presenter factory that always returns null, whatever activity is passed in.
 */
package com.ss.android.buzz

import androidx.fragment.app.FragmentActivity

class NullViewModelProvider: BuzzPresenterFactory {
    override fun createPresenter(fragmentActivity: FragmentActivity): BuzzPresenter?{
        return null
    }
}
