package com.ss.android.buzz.switchaccount;

import androidx.fragment.app.FragmentManager;

public interface SwitchAccountDialogHost {

    /**
     * Shows the dialog under the tag; eventPosition is reported with the click event.
     */
    public void showDialog(final FragmentManager fragmentManager, final String tag, final String eventPosition);


    public AccountEntity getDialogState();
}
