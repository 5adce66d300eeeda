/*
 * Collects profile navigation arguments into one Bundle through chained setters, then passes the
 * context and that bundle to the registered MineNavigator. Build with create, chain the
 * with-methods, and call show last to navigate.
 */
package com.ss.android.application.app.nativeprofile.navigation;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.i18n.business.mine.service.MineNavigator;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.statistic.event2.EventParams;

public final class ProfileBundleBuilder {

    public Context context;

    /**
     * Filled only by the with-methods and handed to the navigator as is by show.
     */
    public Bundle args;

    public ProfileBundleBuilder(Context context) {
        this.context = context;
        this.args = new Bundle();
    }

    /**
     * Each setter writes one fixed key and returns this for chaining. Calling the same setter
     * twice keeps the later value.
     */
    public final ProfileBundleBuilder withUserId(long userId) {
        this.args.putLong("user_id", userId);
        return this;
    }

    public final ProfileBundleBuilder withAvatarUrl(String avatarUrl) {
        this.args.putString("avatar_url", avatarUrl);
        return this;
    }

    public final ProfileBundleBuilder withUserName(String userName) {
        this.args.putString("user_name", userName);
        return this;
    }

    public final ProfileBundleBuilder withLogPb(String logPb) {
        this.args.putString("log_pb", logPb);
        return this;
    }

    public final ProfileBundleBuilder withTargetTab(String targetTab) {
        this.args.putString("target_tab", targetTab);
        return this;
    }

    public final void show(EventParams eventParams) {
        // If no MineNavigator is registered, show does nothing and no navigation happens.
        MineNavigator mineNavigator = ServiceRegistry.getFirstOrNull(MineNavigator.class);
        if (mineNavigator != null) {
            mineNavigator.navigate(this.context, this.args, eventParams);
        }
    }

    public static ProfileBundleBuilder create(Context context) {
        return new ProfileBundleBuilder(context);
    }
}
