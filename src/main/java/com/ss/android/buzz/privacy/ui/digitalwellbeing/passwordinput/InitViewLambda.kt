/*
 * Callable that steps the given passcode view back one field.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

class InitViewLambda(private val view: BaseEnterPasscodeView): () -> Unit {
    override fun invoke() {
        view.moveCursor(false)
    }
}
