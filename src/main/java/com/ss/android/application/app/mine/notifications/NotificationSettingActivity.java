/*
 * A slide-back activity that shows NotificationSettingFragment inside a FrameLayout built in code,
 * with no XML layout.
 */
package com.ss.android.application.app.mine.notifications;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

import com.ss.android.framework.page.slideback.AbsSlideBackActivity;

public class NotificationSettingActivity extends AbsSlideBackActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment's container: this screen has no layout of its own.
        FrameLayout container = new FrameLayout(this);
        // The transaction below finds the container by this id, so the two must match.
        container.setId(R.id.fragment_container);
        setContentView(container);
        // bundle is null only on a fresh start; after recreation the fragment manager restores the
        // existing fragment, so a new one is created only on first launch.
        if (bundle == null) {
            NotificationSettingFragment fragment = new NotificationSettingFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
