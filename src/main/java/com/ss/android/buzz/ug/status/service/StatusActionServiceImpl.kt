/*
 * Provides StatusActionHandler's two shareStatus overloads, which both take an activity, a list of
 * StatusDataInfo and event parameters, and differ only in whether a StatusToggleCallback or a
 * StatusAction comes with them.
 */
package com.ss.android.buzz.ug.status.service

import androidx.fragment.app.FragmentActivity
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.framework.statistic.event2.EventParams

class StatusActionServiceImpl : StatusActionHandler {

    override fun shareStatus(activity: FragmentActivity, data: List<StatusDataInfo>, callback: StatusToggleCallback, eventParamHelper: EventParams) {

    }

    override fun shareStatus(activity: FragmentActivity, data: List<StatusDataInfo>, action: StatusAction, eventParamHelper: EventParams) {

    }
}
