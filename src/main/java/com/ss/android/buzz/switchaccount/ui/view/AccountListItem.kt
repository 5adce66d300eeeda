package com.ss.android.buzz.switchaccount.ui.view

/**
 * A row of the switch-account list (SwitchAccountViewModel.accounts): the stored accounts
 * (SwitchAccountItem), the add-account rows and the placeholder shown while they load.
 */
interface AccountListItem

abstract class BaseItem : AccountListItem

/** The add-account row shown when one more account fits (SwitchAccountDialog: LoadingDelegate). */
object AccountHeaderItem : AccountListItem

/** The add-account row shown while two or more fit (SwitchAccountDialog: AddAccountDelegate). */
enum class AccountItemType : AccountListItem {
    LIMIT_REACHED
}

/** The placeholder row of an empty list, shown while the accounts load (SpacerDelegate). */
class EmptyStateBinder : AccountListItem {
    companion object {
        @JvmField
        val item = EmptyStateBinder()
    }
}
