/*
 * Opens a profile from the mine module's navigator: one lazily created instance adds the click
 * source and position to the event params, then builds a profile bundle with the id, avatar and
 * name and shows it with those params.
 */
package com.ss.android.application.app.nativeprofile.navigation;

import android.content.Context;

import com.bytedance.i18n.business.mine.service.MineProfileNavigator;
import com.ss.android.framework.statistic.event2.EventParams;

public class ProfileManager implements MineProfileNavigator {
    public static volatile ProfileManager instance;

    public static ProfileManager getInstance() {
        // Double-checked locking on the volatile field, so threads racing on the first call still
        // create only one instance.
        if (instance == null) {
            synchronized (ProfileManager.class) {
                if (instance == null) {
                    instance = new ProfileManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void openProfile(Context context, long mediaId,
                                  String avatarUrl,
                                  String name,
                                  String clickBy, String position,
                                  EventParams eventParams) {
        // Values already in the params are kept; with null params nothing is added and show gets
        // null.
        if (eventParams != null) {
            if (!eventParams.containsKey("enter_profile_click_by")) {
                eventParams.putString("enter_profile_click_by", clickBy, false);
            }
            if (!eventParams.containsKey("enter_profile_position")) {
                eventParams.putString("enter_profile_position", position, false);
            }
        }
        ProfileBundleBuilder builder = ProfileBundleBuilder.create(context).withUserId(mediaId);
        builder.args.putLong("media_id", mediaId);
        builder.withAvatarUrl(avatarUrl).withUserName(name).show(eventParams);
    }
}
