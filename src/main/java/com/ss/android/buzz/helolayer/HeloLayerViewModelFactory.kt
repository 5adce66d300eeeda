/*
 * Acts as the BuzzPresenter factory for HeloLayerViewModel and scopes it to the activity through
 * ViewModelProviders, so calls with the same activity return one instance.
 */
package com.ss.android.buzz.helolayer

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.BuzzPresenter
import com.ss.android.buzz.BuzzPresenterFactory

class HeloLayerViewModelFactory : BuzzPresenterFactory {
    override fun createPresenter(fragmentActivity: FragmentActivity): BuzzPresenter {
        return ViewModelProviders.of(fragmentActivity).get(HeloLayerViewModel::class.java)
    }
}
