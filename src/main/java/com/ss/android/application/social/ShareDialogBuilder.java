package com.ss.android.application.social;

import android.app.Activity;

import app.buzz.share.lite.R;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.social.ShareProvider;
import com.ss.android.framework.statistic.event2.EventParams;

public final class ShareDialogBuilder {

    public BaseShareDialog dialog;
    public Listener listener;
    public String shareKey;

    public interface Listener {
    }

    public ShareDialogBuilder(Activity activity, EventParams eventParams, String shareKey, String alertLabel, String logExtra, boolean dismissable) {
        // The share key is also used as the hint's name. A missing ShareProvider would fail here,
        // before any dialog exists.
        SigninHintBuilder signinHintBuilder = ServiceRegistry.getFirstOrNull(ShareProvider.class).setContext(activity).createFromEvent(eventParams).createFromName(shareKey).setAlertLabel(alertLabel);
        signinHintBuilder.dismissable = true;
        SigninHintBuilder withLogExtra = signinHintBuilder.setLogExtra(logExtra);
        withLogExtra.dismissable = true;
        // Mode, style resource and style name are fixed, so callers cannot change them through
        // this constructor.
        dialog = withLogExtra.setMode(1).setStyleRes(R.style.a30).setStyle("default").build();
        // The dialog is built before the key is stored.
        this.shareKey = shareKey;
    }
}
