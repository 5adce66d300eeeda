/*
 * Subclasses DefaultAccountCallback without overriding anything and keeps a reference to the login
 * presenter.
 */
package com.ss.android.buzz.login.register

import com.ss.android.application.social.account.business.model.SocialAccountModels.DefaultAccountCallback

class PhoneLoginAccountHandler(private val presenter: BuzzLoginPresenter) : DefaultAccountCallback()
