package com.ss.android.buzz.switchaccount

/**
 * State and actions of the account switch (implemented by SwitchAccountOperator, handed out by
 * SwitchAccountDialogHost.getDialogState()).
 */
interface AccountEntity {
    val isSwitchEnabled: Boolean

    val maxAccountCount: Int

    val accountCount: Int

    fun clearAccounts()

    fun removeAccount(userId: Long)

    fun logoutAndSwitchToNext(listener: SwitchAccountListener?)

    /** Logs in as [newUid]; a null or non-positive id reports an error to [listener]. */
    fun switchAccount(newUid: Long?, listener: SwitchAccountListener?)
}
