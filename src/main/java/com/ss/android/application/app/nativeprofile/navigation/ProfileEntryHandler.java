package com.ss.android.application.app.nativeprofile.navigation;

import android.content.Context;

import com.bytedance.i18n.business.mine.service.MineProfileNavigator;
import com.ss.android.framework.statistic.event2.EventParams;

public class ProfileEntryHandler implements MineProfileNavigator {
    public static volatile ProfileEntryHandler instance;

    public static ProfileEntryHandler getInstance() {
        if (instance == null) {
            synchronized (ProfileEntryHandler.class) {
                if (instance == null) {
                    instance = new ProfileEntryHandler();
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
