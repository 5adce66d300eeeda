/*
 * A V3Event whose tag name is the string given to the constructor.
 */
package com.ss.android.buzz.account

import com.ss.android.framework.statistic.event.V3Event

class AccountTagEvent(private val mTagName: String) : V3Event() {
    override fun getTagName(): String = mTagName
}
