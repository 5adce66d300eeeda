/*
 * A factory whose createPanel always returns a new NoOpPopup, and that popup's onComplete never
 * invokes the click callback it is given.
 */
package com.ss.android.application.ugc

import android.content.Context
import android.view.View

class UgcPopupProvider : UgcPanelFactory {
    class NoOpPopup : UgcCallback {
        override fun onComplete(click: () -> Unit) {
            // Do nothing
        }
    }

    override fun createPanel(context: Context, anchor: View): UgcCallback {
        return NoOpPopup()
    }
}
