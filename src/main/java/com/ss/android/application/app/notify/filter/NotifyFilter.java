/*
 * A notification filter step; returning true consumes the message and ends the chain.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.ss.android.application.app.notify.model.PushMessageModel;

public interface NotifyFilter {
    boolean handle(Context context, PushMessageModel messageModel);
}
