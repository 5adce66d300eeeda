/*
 * Wraps one AccountItemModel as a list item for SwitchAccountDelegate to bind.
 */
package com.ss.android.buzz.switchaccount.ui.view

import com.ss.android.buzz.switchaccount.ui.model.AccountItemModel

class SwitchAccountItem(
    var accountModel: AccountItemModel
) : BaseItem()
