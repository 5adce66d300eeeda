/*
 * Casts each observed value to an IM tip model, and launches the notification tab popup on the
 * fragment only when it has uid images.
 */
package com.ss.android.buzz

import androidx.lifecycle.Observer
import com.ss.android.buzz.im.ImTipImageModel
import kotlinx.coroutines.launch

private class ImTipObserver<T>(
        private val fragment: BuzzMainFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        val model = t as ImTipImageModel
        if (model.uidImages.isNotEmpty()) {
            fragment.launch(block = NotificationTabPopup(fragment, model))
        }
    }
}
