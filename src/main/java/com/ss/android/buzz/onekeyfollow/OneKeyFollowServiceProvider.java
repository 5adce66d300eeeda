/*
 * Supplies the follow dialog through FollowDialogProvider. Each getDialog call builds a new
 * OneKeyFollowDialog, so no instance is shared between calls.
 */
package com.ss.android.buzz.onekeyfollow;

import com.bytedance.i18n.business.follow.service.FollowDialogPresenter;
import com.bytedance.i18n.business.follow.service.FollowDialogProvider;

public final class OneKeyFollowServiceProvider implements FollowDialogProvider {
    @Override
    public final FollowDialogPresenter getDialog() {
        return new OneKeyFollowDialog();
    }
}
