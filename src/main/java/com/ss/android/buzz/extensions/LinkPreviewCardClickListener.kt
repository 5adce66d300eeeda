/*
 * Click listener for a link preview card: it passes the URL to the optional callback, then opens
 * it through SchemaRouter with the card view's context, ignoring the clicked view argument.
 */
package com.ss.android.buzz.extensions

import android.net.Uri
import android.view.View
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.link.LinkPreviewCardView

internal class LinkPreviewCardClickListener(
    private val view: LinkPreviewCardView,
    private val callback: ((String) -> Unit)?,
    private val url: String,
    private val helper: EventParams
) : View.OnClickListener {
    override fun onClick(v: View) {
        callback?.invoke(url)
        val link = Uri.parse(url).buildUpon().toString()
        SchemaRouter.INSTANCE.openUrl(view.context, link, eventHelper = helper)
    }
}
