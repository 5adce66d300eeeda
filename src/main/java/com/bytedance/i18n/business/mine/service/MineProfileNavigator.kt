/*
 * Declares one call that opens a user's profile from a context, given user id, avatar URL, name,
 * click_by, position and optional event parameters; the nested default ignores it.
 */
package com.bytedance.i18n.business.mine.service

import android.content.Context
import com.ss.android.framework.statistic.event2.EventParams

interface MineProfileNavigator {

    fun openProfile(context: Context, userId: Long, avatarUrl: String, userName: String,
                    click_by: String, position: String,
                    eventParams: EventParams?)

    class DefaultMineProfileNavigator : MineProfileNavigator {
        override fun openProfile(context: Context, userId: Long, avatarUrl: String, userName: String, click_by: String, position: String, eventParams: EventParams?) {
        }
    }
}
