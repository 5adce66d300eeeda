package com.ss.android.application.app.nativeprofile.navigation;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.i18n.business.mine.service.MineNavigator;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.statistic.event2.EventParams;

public final class ProfileBundleBuilder {

    public Context context;

    public Bundle args;

    public ProfileBundleBuilder(Context context) {
        this.context = context;
        this.args = new Bundle();
    }

    public final ProfileBundleBuilder withUserId(long j) {
        this.args.putLong("user_id", j);
        return this;
    }

    public final ProfileBundleBuilder withAvatarUrl(String str) {
        this.args.putString("avatar_url", str);
        return this;
    }

    public final ProfileBundleBuilder withUserName(String str) {
        this.args.putString("user_name", str);
        return this;
    }

    public final ProfileBundleBuilder withLogPb(String str) {
        this.args.putString("log_pb", str);
        return this;
    }

    public final ProfileBundleBuilder withTargetTab(String str) {
        this.args.putString("target_tab", str);
        return this;
    }

    public final void show(EventParams eventParams) {
        MineNavigator mineNavigator = ServiceRegistry.getFirstOrNull(MineNavigator.class);
        if (mineNavigator != null) {
            mineNavigator.navigate(this.context, this.args, eventParams);
        }
    }

    public static ProfileBundleBuilder create(Context context) {
        return new ProfileBundleBuilder(context);
    }
}
