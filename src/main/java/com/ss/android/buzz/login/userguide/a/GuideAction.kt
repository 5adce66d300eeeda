/*
 * Common contract for the login guides; FACTORY builds a new implementation on every create call,
 * so config and last-show time are read fresh each time.
 */
package com.ss.android.buzz.login.userguide.a

import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.helolayer.config.model.BusinessConfigBean

interface GuideAction {
    companion object FACTORY {
        fun create(action: UserAction): GuideAction {
            return when (action) {
                UserAction.LAUNCH -> LaunchGuideAction()
                UserAction.DOWNLOAD -> DownloadGuideAction()
                UserAction.FOLLOW -> FollowGuideAction()
            }
        }

    }

    val title: String?
    val config: BusinessConfigBean?
    val lastShowTime: Long
    val eventName: String
    val description: String?
    val guideType: Int
    fun saveLastShowTime(currentTimeMillis: Long)
}
