package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushMessageModel;

/**
 * Shows push messages as notifications: a parsed model, or the raw message JSON.
 */
public interface MessageShowService {
    void showMessage(Context context, PushMessageModel model, NotifyFlags messageExtras);

    void handleMessageJson(Context context, String jsonString, NotifyFlags messageExtras);
}
