/*
 * Acts on the persistent notification's button actions. After initialising app state it handles
 * two actions. The detail action starts a delayed timer for the group and reports a detail view
 * with notification-click parameters. The more action opens the home screen and broadcasts a
 * request to close system dialogs. A null intent returns early; otherwise the activity finishes
 * itself at the end.
 */
package com.ss.android.application.app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bytedance.i18n.business.framework.push.service.PushTimer;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.kit.LogConfig;

public class PermanentNotifyActivity extends Activity {
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu key events are consumed here and never reach the activity's normal handling.
        if (KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogConfig.isLoggable();
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        // Runs before the action branches; a null intent returns before this point.
        AppController.getInstance().initAppState((Context) this);

        try {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("permanent_notify_action_detail")) {
                    long groupId = intent.getLongExtra("group_id", 0);
                    long itemId = intent.getLongExtra("item_id", 0);
                    int aggType = intent.getIntExtra("aggr_type", 0);
                    // A missing or non-positive group id skips both the timer and the detail
                    // report.
                    if (groupId > 0) {
                        ServiceRegistry.getFirstOrNull(PushTimer.class).startDelayed(groupId);
                        EventParams params = new EventParams(getClass().getName());
                        params.putString("enter_from", "click_news_notify", false);
                        params.putString("comment_click_by", "click_news_notify", false);
                        params.putLong("group_id", groupId);
                        params.putLong("item_id", itemId);
                        TopbuzzServiceProxy.instance.reportDetailView(this, groupId, itemId, aggType,
                                0L, 0, false, "", params);
                    }
                } else if (action.equals("permanent_notify_action_more")) {
                    Intent intent2 = AppController.getInstance().createHomeIntent();
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The home intent carries the category value "0" and the source
                    // click_notify_bar as extras.
                    intent2.putExtra("open_category_name", "0");
                    intent2.putExtra("from", "click_notify_bar");
                    startActivity(intent2);
                    // Sent after home is started, asking the system to close open system dialogs
                    // such as the notification shade.
                    Intent intent3 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    sendBroadcast(intent3);
                }
            }
        } catch (Exception e) {
        }

        // Reached even when handling threw, because the catch above swallows the exception.
        finish();
    }
}
