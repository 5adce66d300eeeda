package com.ss.android.notification.model

import com.ss.android.notification.util.NetworkState

/**
 *
 * 底部网络状态
 */
class FooterStatusEvent(
    var footerStatus: NetworkState
) : BaseNotificationEvent()
