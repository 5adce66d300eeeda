/*
 * Opens the account-switch dialog on a given fragment manager and sends a click event tagged with
 * the caller's position; the dialog state it exposes is the shared SwitchAccountOperator object.
 */
package com.ss.android.buzz.switchaccount

import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.switchaccount.ui.SwitchAccountDialog

class SwitchAccountEntrance: SwitchAccountDialogHost {

    override fun getDialogState(): AccountEntity {
        return SwitchAccountOperator
    }

    override fun showDialog(fragmentManager: FragmentManager?, tag: String, eventPosition: String) {
        // A null manager shows nothing and sends no click event.
        if (fragmentManager == null) {
            return
        }
        val dialog = SwitchAccountDialog()
        dialog.show(fragmentManager, tag)
        SwitchAccountClickEvent(eventPosition).sendEvent()
    }
}
