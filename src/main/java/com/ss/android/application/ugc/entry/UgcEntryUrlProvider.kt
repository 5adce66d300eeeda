package com.ss.android.application.ugc.entry

import android.content.Context
import com.ss.android.application.ugc.df.bean.IUGCEntryParams
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.PageLauncher

/**
 * Service that builds the URL opening the UGC entry for the given params; null when there is none.
 */
interface UgcEntryUrlProvider {
    fun getEntryUrl(context: Context, params: IUGCEntryParams, eventParamHelper: EventParams): String?

    fun getEntryUrl(launcher: PageLauncher, context: Context, params: IUGCEntryParams, eventParamHelper: EventParams): String?

    fun getEntryUrl(
        launcher: PageLauncher,
        context: Context,
        params: IUGCEntryParams,
        eventParamHelper: EventParams,
        callback: ((Boolean) -> Unit)?
    ): String?
}
