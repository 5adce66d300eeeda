/*
 * Pairs one account's info with a flag saying whether it is the current account.
 */
package com.ss.android.buzz.switchaccount.ui.model

import com.ss.android.buzz.switchaccount.AccountInfo

class AccountItemModel(var accountInfo: AccountInfo, var isCurrent: Boolean)
