/*
 * Sets the launcher icon badge to a pass-through push message's badge count and reports whether
 * that worked. It runs only for pass-through messages with a non-negative count while a connection
 * is flagged. It applies the count through ShortcutBadger, then sends an old-style show or fail
 * event and its v3 form, and stores the count in PushStatsReporter.badgeCount. It returns false in
 * all cases, so FilterChain goes on to later filters.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsEvents;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.framework.page.ConnectionStateNotifier;

public final class BadgeHandler implements NotifyFilter {

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        try {
            // A negative badgeCount skips badging and reporting entirely, while a count of zero is
            // still applied and reported.
            if (messageModel.isPassThrough() && messageModel.badgeCount >= 0
                && ConnectionStateNotifier.connected) {
                boolean badgeSuccess = false;
                try {
                    // Only local-pull counts are capped: 150 from local pull becomes 99, and 99 is
                    // also the reported badge number, while a pushed 150 is applied as is.
                    if (messageModel.badgeCount > 99 && messageModel.isFromLocalPull()) {
                        // local pull badges are capped at 99
                        messageModel.badgeCount = 99;
                    }
                    me.leolin.shortcutbadger.ShortcutBadger.applyCountOrThrow(context, messageModel.badgeCount);
                    badgeSuccess = true;
                } catch (Exception e) {
                    //ignore
                }

                if (context != null && messageModel != null) {
                    AppEvents.BadgeShowEvent event;
                    if (badgeSuccess) {
                        event = new AppEvents.BadgeShowEvent();
                    } else {
                        // BadgeFailEvent is held in a BadgeShowEvent variable, so both outcomes
                        // share the reporting steps below.
                        event = new AppEvents.BadgeFailEvent();
                    }
                    event.setMBadgeNumber(messageModel.badgeCount);
                    event.setMFromLocalPull(messageModel.isFromLocalPull() ? 1 : 0);
                    event.combineJsonObject(messageModel.pushExtra);
                    PushStatsReporter.sendStats(context, event, messageModel);
                    //v3

                    PushStatsEvents.BadgeShowEvent badgeEvent = (PushStatsEvents.BadgeShowEvent) event.toV3(
                            PushStatsReporter.buildBaseStats(context, messageModel));
                    badgeEvent.badgeNumber = messageModel.badgeCount;
                    PushStatsReporter.badgeCount = messageModel.badgeCount;
                    badgeEvent.showSuccess = badgeSuccess ? 1 : 0;
                    PushStatsReporter.sendStats(context, badgeEvent, messageModel);

                }
            }
        } catch (Throwable t) {
            //ignore
        }
        return false;
    }

}
