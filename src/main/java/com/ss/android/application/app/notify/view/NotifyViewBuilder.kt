package com.ss.android.application.app.notify.view

import android.widget.RemoteViews

/** A push notification's custom views: the collapsed one and, when the style has one, the expanded. */
interface NotifyViewBuilder {
    fun getSmallView(): RemoteViews?

    fun getLargeView(): RemoteViews?
}
