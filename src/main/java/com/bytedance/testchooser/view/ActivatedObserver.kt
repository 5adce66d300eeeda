/*
 * Copies each observed Boolean onto the fragment's done button as its activated state.
 */
package com.bytedance.testchooser.view

import androidx.lifecycle.Observer

class ActivatedObserver(private val fragment: PreviewFragment2) : Observer<Boolean> {

    override fun onChanged(isActivated: Boolean) {
        fragment.mTvDone.isActivated = isActivated
    }
}
