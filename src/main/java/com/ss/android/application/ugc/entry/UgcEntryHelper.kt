/*
 * Implements UgcEntryUrlProvider, and every getEntryUrl overload returns null whatever launcher,
 * context, params or event params it gets. Each helper instance creates its own placeholderParams.
 */
package com.ss.android.application.ugc.entry

import android.content.Context
import com.ss.android.application.ugc.df.bean.IUGCEntryParams
import com.ss.android.buzz.helougc.model.HeloUGCVEEntry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.PageLauncher

class UgcEntryHelper : UgcEntryUrlProvider {
    val placeholderParams = HeloUGCVEEntry()

    override fun getEntryUrl(context: Context, params: IUGCEntryParams, eventParamHelper: EventParams): String? = null

    override fun getEntryUrl(
        launcher: PageLauncher,
        context: Context,
        params: IUGCEntryParams,
        eventParamHelper: EventParams
    ): String? = null

    /**
     * Returns null without invoking callback, so a caller that waits on the callback never
     * receives a result.
     */
    override fun getEntryUrl(
        launcher: PageLauncher,
        context: Context,
        params: IUGCEntryParams,
        eventParamHelper: EventParams,
        callback: ((Boolean) -> Unit)?
    ): String? = null
}
