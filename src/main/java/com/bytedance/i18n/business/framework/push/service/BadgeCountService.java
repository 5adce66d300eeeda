package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/** Launcher-icon unread badge. */
public interface BadgeCountService {
    void updateBadge(Context context, int count);

    /** Sets the badge through ShortcutBadger; a count of 0 or less removes it. */
    class Default implements BadgeCountService {
        @Override
        public void updateBadge(Context context, int count) {
            if (context == null) {
                return;
            }
            ShortcutBadger.applyCount(context.getApplicationContext(), Math.max(count, 0));
        }
    }
}
