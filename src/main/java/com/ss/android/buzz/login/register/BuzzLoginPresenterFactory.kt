/*
 * Builds the registration pieces around BuzzLoginPresenter: createRegisterView makes a new
 * presenter as the full register view, and createRegisterDialog wraps such a view in a
 * BuzzAccountListPresenter that shares the same context and fragment manager.
 */
package com.ss.android.buzz.login.register

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.account.BuzzAccountListPresenter
import com.ss.android.buzz.account.BuzzAccountContracts

class BuzzLoginPresenterFactory : RegisterDialogFactory {
    override fun createRegisterDialog(
        context: Context,
        supportFragmentManager: FragmentManager
    ): BuzzAccountContracts.AccountPresenter {
        // Each call goes through createRegisterView, so every dialog gets its own newly
        // constructed login presenter.
        return BuzzAccountListPresenter(context, createRegisterView(context, supportFragmentManager), supportFragmentManager)
    }

    override fun createRegisterView(
        context: Context,
        supportFragmentManager: FragmentManager
    ): RegisterContract.RegisterFullView {
        return BuzzLoginPresenter(context, supportFragmentManager)
    }
}
