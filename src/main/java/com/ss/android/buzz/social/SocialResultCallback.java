/*
 * Callback contract that binds a share dialog to a register view, event parameters, platform name
 * and dismiss callback.
 */
package com.ss.android.buzz.social;

import com.ss.android.application.social.BaseShareDialog;
import com.ss.android.buzz.login.register.RegisterContract;
import com.ss.android.framework.statistic.event2.EventParams;

public interface SocialResultCallback {
    /**
     * The presenter argument is a RegisterContract.RegisterFullView, not a presenter type.
     */
    void bindLoginDialog(BaseShareDialog baseShareDialog, RegisterContract.RegisterFullView
            presenter, EventParams eventParams, String platformName,
                      BaseShareDialog.DismissCallback callback);
}
