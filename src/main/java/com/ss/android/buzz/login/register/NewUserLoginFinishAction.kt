/*
 * Ends a login attempt by clearing the in-progress flag, hiding loading and dismissing the
 * keyboard.
 */
package com.ss.android.buzz.login.register

class NewUserLoginFinishAction(
    private val presenter: BuzzLoginPresenter
) :
    Function0<Unit> {
    override fun invoke() {
        presenter.loginInProgress.set(false)
        presenter.view?.setShowLoading(false)
        presenter.view?.hideKeyboard()
    }
}
