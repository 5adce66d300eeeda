package com.ss.android.buzz.switchaccount;

import androidx.fragment.app.f;

public interface SwitchAccountDialogHost {

    /**
     * Shows the dialog; enterFrom and enterType describe how it was opened.
     */
    public void showDialog(final f fragmentActivity, final String enterFrom, final String enterType);


    public AccountEntity getDialogState();
}
