package com.ss.android.application.app.notify.view

import android.widget.RemoteViews

/** A push notification's layout: builds its RemoteViews, null when it can't be shown. */
interface RemoteViewHolder {
    fun createRemoteViews(): RemoteViews?
}
