/*
 * Builds a sign-in hint dialog once, in the constructor, from the event parameters, share key,
 * alert label, log extra and dismissable flag, and keeps it in dialog. showGuide then shows that
 * same instance.
 */
package com.ss.android.application.social;

import android.app.Activity;

import app.buzz.share.lite.R;

import com.ss.android.framework.statistic.event2.EventParams;

public final class ShareDialogBuilder {

    public BaseShareDialog dialog;
    public Listener listener;
    public String shareKey;

    public interface Listener {
    }

    public ShareDialogBuilder(Activity activity, EventParams eventParams, String shareKey, String alertLabel, String logExtra, boolean dismissable) {
        // The share key is also used as the hint's name.
        SigninHintBuilder signinHintBuilder = SocialHintFactory.createBuilder(activity).createFromEvent(eventParams).createFromName(shareKey).setAlertLabel(alertLabel);
        signinHintBuilder.setDismissable(dismissable);
        SigninHintBuilder withLogExtra = signinHintBuilder.setLogExtra(logExtra);
        withLogExtra.setDismissable(dismissable);
        // Mode 1, the a30 style resource and the "default" style are fixed here; only the
        // constructor arguments differ between dialogs.
        dialog = withLogExtra.setMode(1).setStyleRes(R.style.a30).setStyle("default").build();
        // shareKey is stored only after the dialog is built. showGuide never rebuilds, so repeated
        // calls show the same dialog.
        this.shareKey = shareKey;
    }

    /**
     * Shows the sign-in hint built in the constructor.
     */
    public void showGuide() {
        dialog.show();
    }
}
