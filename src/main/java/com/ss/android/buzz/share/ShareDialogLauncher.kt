/*
 * Supplies share dialogs by turning channel descriptions into ActionItem rows, grouped with all
 * channels first and a fixed copy-link and more pair second. showShareDialog reads the channels
 * from the share repository, builds the groups and shows a ShareBottomDialog at once. For that
 * dialog it uses the global network client and the config from the service registry.
 * createShareDialog only constructs the dialog from values supplied by the caller and leaves
 * showing it to the caller.
 */
package com.ss.android.buzz.share

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.application.article.share.ShareActionHelper
import com.ss.android.application.article.share.base.ShareBaseActions
import com.ss.android.application.article.share.base.ShareServiceLocator
import com.ss.android.application.share.service.ShareDialogProvider
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext

class ShareDialogLauncher: ShareDialogProvider {

    /**
     * Treats the channel's flags as a drawable resource id, and zero or a negative value means no
     * trailing icon, so null is returned.
     */
    private fun loadActionIcon(channel: ShareChannel): Drawable? {
        val context = BaseApplication.getInstance()
        return if (channel.flags > 0) AppCompatResources.getDrawable(context, channel.flags) else null
    }

    /**
     * Copies the channel's fields onto a new ActionItem exactly as assigned here, with a fixed
     * text color and size. The description falls back to an empty string when the target or its
     * text is null, and the main icon comes from ShareActionHelper.
     */
    private fun toShareAction(it: ShareChannel): ActionItem {
        val action = ActionItem()
        action.actionItem = it
        action.flags = it.iconRes
        action.textRes = it.labelRes
        action.backgroundRes = it.titleRes
        action.description = it.target?.text ?: ""
        action.iconTintRes = it.order
        action.trailingIcon = loadActionIcon(it)
        action.extraRes = it.shareCount
        action.title = it.extra
        action.textColorRes = R.color.c1
        action.textSizeRes = R.dimen.ce
        action.icon = ShareActionHelper.loadIcon(it)

        return action
    }

    /**
     * For example, three channels give [[c1, c2, c3], [copy link, more]]. An empty list still
     * yields two groups, and ShareBottomDialog hides the empty first row.
     */
    fun buildShareActionGroups(data: List<ShareChannel>): MutableList<MutableList<ActionItem>> {
        val groupItemModels = mutableListOf<MutableList<ActionItem>>()
        val group1: MutableList<ActionItem> = mutableListOf()
        val group2: MutableList<ActionItem> = mutableListOf()

        data.forEach {
            group1.add(toShareAction(it))
        }

        // Add base actions for the 2nd group
        group2.add(toShareAction(ShareBaseActions.copyLink()))
        group2.add(toShareAction(ShareBaseActions.more()))

        // Add the groups into the whole group
        groupItemModels.add(group1)
        groupItemModels.add(group2)

        return groupItemModels
    }

    override fun showShareDialog(context: Activity,
                                 listener: BottomActionDialog.ItemActionListener<*, *>?,
                                 eventParamHelper: EventParams) {
        // The repository's action list is read fresh on each call rather than kept here.
        ShareServiceLocator.getRepository().actions.let {
            val items = buildShareActionGroups(it)
            ShareBottomDialog(context = context,
                              usePageSource = false,
                              presenter = null,
                              listener = listener,
                              data = items,
                              eventParamHelper = eventParamHelper,
                              client = NetworkClient.getInstance(),
                              requestCtx = ServiceRegistry.getFirst(ConfigHolder::class.java).config)
                .show()
        }
    }

    override fun createShareDialog(context: Activity, usePageSource: Boolean, presenter: PagePosition?, listener: BottomActionDialog.ItemActionListener<*, *>?, data: MutableList<MutableList<ActionItem>>, eventParamHelper: EventParams, client: NetworkClient, requestCtx: RequestContext): ArticleShareDialog {
        return ShareBottomDialog(
            context = context,
            usePageSource = usePageSource,
            presenter = presenter,
            listener = listener,
            data = data,
            eventParamHelper = eventParamHelper,
            client = client,
            requestCtx = requestCtx
        )
    }
}
