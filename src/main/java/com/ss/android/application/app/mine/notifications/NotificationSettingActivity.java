package com.ss.android.application.app.mine.notifications;

import android.os.Bundle;

import app.buzz.share.lite.R;

import com.ss.android.framework.page.slideback.AbsSlideBackActivity;

public class NotificationSettingActivity extends AbsSlideBackActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation the restored fragment is already attached, so adding it again would create
        // a duplicate.
        if (bundle == null) {
            NotificationSettingFragment fragment = new NotificationSettingFragment();
            e().a().b(R.id.fragment_container, fragment).d();
        }
    }
}
