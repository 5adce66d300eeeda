/*
 * Supplies the share channels shown on share panels. On construction it chooses a channel order:
 * either the order saved in settings, or a built-in list that depends on a region setting and the
 * locale. That choice is kept in companion state shared by all instances. getActionsFiltered
 * removes channels whose app or intent target can't be resolved, plus those excluded by the config
 * or by setting switches. updateGroup fills the main row with that result and builds a per-group
 * secondary row, and addAction moves a chosen channel to the front and saves the new order.
 */
package com.ss.android.application.article.share.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.settings.ShareFeatureSettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.display.DisplaySettings
import com.ss.android.application.app.feedback.FeedbackManager
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.application.article.share.base.ShareSettings.ShareSettingsHolder
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.detailaction.ShareChannel
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.app.LocaleUtils
import com.ss.i18n.share.util.PackageInstallChecker
import java.util.Locale

class ShareProvider : ShareActionsRepository {

    /**
     * Returns the shared companion list as it is, with no availability or config filtering.
     */
    override fun getSelectedActions(): List<ShareChannel> = cachedActions

    val tag: String = "ShareProvider"

    /**
     * Runs on every construction, so each new instance re-reads settings and overwrites the shared
     * companion lists.
     */
    init {
        loadActions()
    }

    /**
     * Filters with a fixed ShareConfig built here instead of one supplied by a caller.
     */
    override fun getActions(): List<ShareChannel> {
        return getActionsFiltered(
            ShareConfig(
                false, false,
                ActionSwitch(),
                "facebook_story"
            )
        )
    }

    private fun loadActions() {
        // This is the order most recently saved by addAction through saveShareActions, and it may
        // be null or empty.
        val leastEntranceActions = ShareSettingsHolder.instance.getShareActions()
        var allEntranceActions: MutableList<ShareChannel>

        // The built-in list differs only when the region setting is on and the current locale
        // string is "ko_kr", compared ignoring case; in every other case it is channels 3 and 30.
        if (DisplaySettings.instance.shareActionListWithRegion.typedValue) {
            allEntranceActions = mutableListOf()
            AppController.getInstance()
            if (LocaleUtils.toLocaleString(LocaleManager.getInstance().getCurrentLocale())
                    .equals("ko_kr", true)
            ) {
                // Because the set keeps first-insertion order, the list follows this chain: 24,
                // 26, 0, 27, 25, then 24 again (dropped if it equals the earlier one), 2, 1.
                allEntranceActions.addAll(
                    ActionBarConfig()
                        .addItem24()
                        .apply {
                            actions += ShareItemRegistry.getItem(26).apply {
                                titleRes = R.drawable.j6
                            }
                        }
                        .apply {
                            actions += ShareItemRegistry.getItem(0)
                                .apply {
                                    titleRes = R.drawable.j4
                                    colorRes = R.drawable.oc
                                }
                        }
                        .apply {
                            actions += ShareItemRegistry.getItem(27)
                                .apply {
                                    colorRes = R.drawable.oc
                                    titleRes = R.drawable.j4
                                }
                        }
                        .apply {
                            actions += ShareItemRegistry.getItem(25)
                                .apply { titleRes = R.drawable.j6 }
                        }
                        .addItem24()
                        .apply {
                            actions += ShareItemRegistry.getItem(2)
                                .apply {
                                    colorRes = R.drawable.oe
                                    titleRes = R.drawable.j4
                                }
                        }
                        .apply {
                            actions += ShareItemRegistry.getItem(1)
                                .apply {
                                    colorRes = R.drawable.oi
                                    titleRes = R.drawable.j2
                                }
                        }.getChannels()
                )
            } else {
                allEntranceActions = ShareActionFactory.getActions(-1)
            }
        } else {
            allEntranceActions = ShareActionFactory.getActions(-1)
        }

        when {
            leastEntranceActions.isNullOrEmpty() -> {
                defaultActions = allEntranceActions
                currentActions = defaultActions
            }
            isAnyNewActionsExist(leastEntranceActions, allEntranceActions) -> {
                defaultActions = allEntranceActions
                currentActions = defaultActions
            }
            else -> {
                defaultActions = leastEntranceActions
                currentActions = defaultActions
            }
        }
    }

    /**
     * Checks only one direction using contains, that is, equality: a channel that is saved but no
     * longer built does not count as new.
     */
    private fun isAnyNewActionsExist(leastEntranceActions: List<ShareChannel>, allEntranceActions: List<ShareChannel>): Boolean {
        for (allEntranceAction in allEntranceActions) {
            if (!leastEntranceActions.contains(allEntranceAction)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first current channel with the given id, or else a fresh registry channel with that id.
     */
    override fun getAction(id: Int): ShareChannel {
        // The return inside the inline forEach exits getAction at the first channel whose id
        // matches.
        currentActions?.forEach {
            if (it?.channelId == id) {
                return it
            }
        }

        return ShareItemRegistry.getItem(id)
    }

    /**
     * Reorders only when the option is already in the current list; otherwise nothing changes and
     * nothing is saved. For example, with [3, 30, 24], adding 24 gives [24, 3, 30], and that whole
     * list is saved.
     */
    override fun addAction(option: ShareChannel) {
        // Reading the property into a local lets the null and contains checks smart-cast and act
        // on one stable reference.
        val currentActions = currentActions
        if (currentActions != null && currentActions.size > 0 && currentActions.contains(option)) {
            currentActions.remove(option)
            currentActions.add(0, option)
            ShareSettingsHolder.instance.saveShareActions(currentActions)
        }
    }

    /**
     * Builds a new list on every call, so callers may change it freely.
     */
    override fun getActionsFiltered(config: ShareConfig?): MutableList<ShareChannel> {
        val actions = mutableListOf<ShareChannel>()

        // Only an explicit false stops here; a null config or null article falls through to the
        // full list.
        if (config?.article?.isShareEnabled() == false) return actions

        // Falls back to defaultActions when currentActions is null or empty; init has already run
        // loadActions, so the lateinit value is set.
        if (currentActions?.isNotEmpty() == true) {
            actions.addAll(filterAvailable(currentActions!!, BaseApplication.getInstance()))
        } else {
            actions.addAll(filterAvailable(defaultActions, BaseApplication.getInstance()))
        }

        // Config-based removal runs only when a config is given; with a null config, only the
        // availability filter applies.
        if (actions.isNotEmpty() && config != null) {
            val iterator = actions.iterator()
            while (iterator.hasNext()) {
                val action = iterator.next()

                // The continue skips the checks below, so a removed element is never removed a
                // second time through the same iterator.
                if (config.channelNames.contains(action.channelName)) {
                    iterator.remove()
                    continue
                }

                // Facebook story needs silent share and its switch turned on.
                if (action.channelName == "facebook_story" && (
                    !config.silentShare ||
                        !ShareSettingsHolder.instance.fbStoryShareImage.typedValue
                    )
                ) {
                    iterator.remove()
                }

                // Each check below matches a different channel name, so at most one
                // iterator.remove runs per element, as the iterator requires.
                if (action.channelName == "youtube" && !config.enabled) {
                    iterator.remove()
                }

                // whatsapp_apk is shown on the share panel only when its switch is on
                if (action.channelName == "whatsapp_apk" && !ShareSettingsHolder.instance.apkShareToggle.typedValue) {
                    iterator.remove()
                }
            }
        }

        return actions
    }

    /**
     * Keeps the input order. It skips null entries, and returns an empty list when the context is
     * null.
     */
    private fun filterAvailable(actions: List<ShareChannel?>, context: Context?) = mutableListOf<ShareChannel>()
        .apply {
            actions.forEach {
                if (context != null && it != null && isAvailable(it, context)) add(it)
            }
        }

    /**
     * Fills two rows. actionsGroup, when not null, receives the filtered main channels.
     * entranceItems receives the per-group secondary items, then channels 40 and 41 if their
     * filters accept them.
     */
    override fun updateGroup(group: ShareActionsGroup, actionsGroup: MutableList<ShareChannel>?, entranceItems: MutableList<ShareChannel>, config: ShareConfig) {
        val actionsFiltered = getActionsFiltered(config)
        actionsGroup?.apply {
            val bottomGroup = ActionBarConfig()
            // Every branch adds the same filtered list, so the group does not change the main
            // row's contents.
            when (group) {
                ShareActionsGroup.ARTICLE_MORE_FLOAG_DIALOG,
                ShareActionsGroup.DOWNLOAD_VIDEO_DIALOG, ShareActionsGroup.VIDEO_DOWNLOADED_DIALOG,
                ShareActionsGroup.SELF_BZCARD_DIALOG, ShareActionsGroup.SUPER_TOPIC_MANAGEMENT_DIALOG -> {
                    addAll(actionsFiltered)
                    config.article.isShareEnabled()
                }
                ShareActionsGroup.NATIVE_PROFILE_TOOL_BAR, ShareActionsGroup.NATIVE_PROFILE_OHTER_TOOL_BAR -> {
                    addAll(actionsFiltered)
                }
                ShareActionsGroup.SHARE_REPOST_FLOAT_DIALOG -> {
                    addAll(actionsFiltered)
                    config.article.isShareEnabled()
                }
                ShareActionsGroup.SHARE_LIVE -> {
                    addAll(actionsFiltered)
                    config.article.isShareEnabled()
                }
                ShareActionsGroup.GAME_CENTER -> addAll(actionsFiltered)
                else -> addAll(actionsFiltered)
            }
            addAll(bottomGroup.getChannels())
        }

        val shouldShowFeedback = FeedbackManager.getInstance().isFeedbackEnabled()

        // The add methods return the same instance, so assigning subGroup = subGroup.addItem32()
        // still refers to one object.
        var subGroup = ActionBarConfig()

        // For example, with article delete on, whatsappImage true and feedback on, this gives 9,
        // 10, 11, 19, 32; the whatsappImage step below then removes 10 and 11.
        if (group == ShareActionsGroup.ARTICLE_MORE_FLOAG_DIALOG) {
            subGroup.addItem9().addItem10().addItem11()
            if (ServiceRegistry.getFirst(ShareFeatureSettings::class.java).isArticleDeleteEnabled() && config.whatsappImage) subGroup.addItem19()
            if (shouldShowFeedback) subGroup = subGroup.addItem32()
        } else if (group == ShareActionsGroup.USER_PROFILE_LIST) {
            subGroup.addItem9().addItem11()

            // These items go into entranceItems before subGroup's, so item 19 comes ahead of 9 and
            // 11 in the final row.
            val apConfig: ActionBarConfig = ActionBarConfig()
            if (ServiceRegistry.getFirst(ShareFeatureSettings::class.java).isProfileDeleteEnabled()) {
                if (group == ShareActionsGroup.USER_PROFILE_LIST) {
                    if (config.whatsappImage) {
                        apConfig.addItem19()
                    }
                } else if (group == ShareActionsGroup.NATIVE_PROFILE_OHTER_TOOL_BAR) {
                    apConfig.addItem28()
                }
            }
            entranceItems.addAll(apConfig.getChannels())
        }

        // This chain is separate from the one above; neither of the groups handled there matches
        // here, so their items stay. Groups with empty branches or no branch end up with an empty
        // subGroup unless the debug step below adds something.
        if (group == ShareActionsGroup.DOWNLOAD_VIDEO_DIALOG) {
            subGroup.addItem21().addItem10().addItem11()
            if (shouldShowFeedback) subGroup = subGroup.addItem32()
        } else if (group == ShareActionsGroup.VIDEO_DOWNLOADED_DIALOG) {
            subGroup.addItem21().addItem10().addItem11()
            if (shouldShowFeedback) subGroup = subGroup.addItem32()
        } else if (group == ShareActionsGroup.ARTICLE_SHARE_FLOAT_DIALOG) {
        } else if (group == ShareActionsGroup.CHALLENGE_DIALOG) {
            subGroup = subGroup.addItem32()
        } else if (group == ShareActionsGroup.NATIVE_PROFILE_TOOL_BAR || group == ShareActionsGroup.NATIVE_PROFILE_OHTER_TOOL_BAR) {
        } else if (group == ShareActionsGroup.POINT_SHARE_FLOAT_DIALOG) {
            subGroup.actions += ShareActionFactory.item4()
        } else if (group == ShareActionsGroup.SELF_BZCARD_DIALOG) {
            // Channel 46 is added as the registry returns it, with no title or color set.
            subGroup.actions += ShareItemRegistry.getItem(46)
            subGroup.addItem9().addItem19()
        } else if (group == ShareActionsGroup.LOCAL_CARD_MORE) {
            subGroup.addItem19()
        } else if (group == ShareActionsGroup.USER_REPORT_DIALOG || group == ShareActionsGroup.OPINION_FAVOR_DIALOG) {
            subGroup.addItem11()
        } else if (group == ShareActionsGroup.OPINION_HISTORY_DIALOG || group == ShareActionsGroup.OPINION_DIG_DIALOG) {
            subGroup.addItem9().addItem11()
        } else if (group == ShareActionsGroup.USER_BLOCK_DIALOG) {
            subGroup.addItem28().addItem11()
        } else if (group == ShareActionsGroup.ABEMA_TV_DIALOG) {
            subGroup.addItem10().addItem11()
        } else if (group == ShareActionsGroup.SUPER_TOPIC_MANAGEMENT_DIALOG) {
            // With whatsappImage set, only 9 and 19 are added; otherwise 9, 10 and 11 are added.
            if (config.whatsappImage) {
                subGroup.addItem9().addItem19()
            } else {
                subGroup.addItem9().addItem10().addItem11()
            }
        } else if (group == ShareActionsGroup.SHARE_LIVE) {
            subGroup = subGroup.addItem32()
        }

        // Removal matches by equality against newly built items that carry the same settings as
        // those added. For example, DOWNLOAD_VIDEO_DIALOG with feedback on goes from 21, 10, 11,
        // 32 to 21, 32.
        if (config.whatsappImage) {
            subGroup.actions.remove(ShareActionFactory.item11())
            subGroup.actions.remove(ShareActionFactory.item10())
        }

        // Here config.article is read without a null check, unlike the safe call in
        // getActionsFiltered.
        if (!config.article.isShareEnabled()) {
            subGroup.actions.apply {
                remove(ShareActionFactory.item13())
                remove(ShareActionFactory.item4())
                remove(ShareActionFactory.item21())
                remove(ShareItemRegistry.getItem(22).apply { titleRes = R.drawable.j6 })
                remove(ShareActionFactory.item9())
                remove(ShareActionFactory.item7())
            }
        }

        // feedback type should be shown if it's a test package
        if (AppConfig.isDebugBuild) {
            // The check looks at entranceItems, not subGroup; re-adding an item that subGroup
            // already holds and that compares equal leaves the set unchanged.
            val debugSwitchUtils = BuzzModelConfig.enableFeedbackInShareDialig
            if (debugSwitchUtils.isEnabled() && !entranceItems.contains(ShareActionFactory.item32())) {
                subGroup = subGroup.addItem32()
            }
        }

        // These are appended after any items added to entranceItems earlier in the
        // USER_PROFILE_LIST branch.
        entranceItems.addAll(subGroup.getChannels())

        val panelPosition = SharePanelPosition.LINE_2
        val filter = ShareFilterRegistry
        // Channels 40 and 41 are always last. Each is kept when no filter is registered for its
        // id, or when its filter's shouldShow accepts this group, the LINE_2 position and this
        // config.
        for (action in listOf(
            ShareItemRegistry.getItem(40),
            ShareItemRegistry.getItem(41)
        )) {
            val id = action.channelId
            val actionFilter = filter.filtersById[id]
            if (actionFilter == null || actionFilter.shouldShow(group, panelPosition, config)) {
                entranceItems += action
            }
        }
    }

    companion object {
        /**
         * Set in every branch of loadActions, which init calls, so it is initialized before any
         * other member reads it.
         */
        private lateinit var defaultActions: MutableList<ShareChannel>

        /**
         * Shared by all instances; after loadActions it is the same list object as defaultActions,
         * and addAction reorders it in place.
         */
        private var currentActions: MutableList<ShareChannel>? = null
        private var cachedActions: MutableList<ShareChannel> = mutableListOf()
    }

    /*
        Determine share channel whether available or not
     */
    private fun isAvailable(action: ShareChannel, context: Context) = when (action.channelId) {
        3 -> ShareIntents.isWhatsAppInstalled(context)
        4 -> {
            // The locale comes from the application's resources, not from the context passed in.
            val locale = BaseApplication.getInstance().resources.configuration.locale
            // All three conditions must hold: the setting is on, the locale equals Locale.JAPAN or
            // Locale.JAPANESE, and the package is installed.
            ServiceRegistry.getFirst(ShareFeatureSettings::class.java).isLineShareEnabled() && (
                Locale.JAPAN == locale ||
                    Locale.JAPANESE == locale
                ) && AppUtils.isAppInstalled(
                context,
                "jp.naver.line.android"
            )
        }
        30, 31 -> ShareIntents.isWhatsAppInstalled(context)
        26 -> {
            val packageManager = context.packageManager
            // If the package has no launch intent, a VIEW intent bound to the package is tried,
            // and the channel counts as available if either one resolves.
            var intent = packageManager.getLaunchIntentForPackage("com.nhn.android.band")
            if (intent == null) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.setPackage("com.nhn.android.band")
            }
            packageManager.resolveActivity(intent, 0) != null
        }
        // An SMS intent must resolve and a non-zero default app icon must exist.
        5 -> ShareIntents.resolvePackageName(ShareIntents.createSmsIntent()) != null && ShareIntents.getDefaultAppIcon() != 0
        6 -> ShareIntents.resolvePackageName(
            Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:") }
        ) != null
        24, 25 -> {
            val id = action.channelId
            val packageManager = context.packageManager
            val intent = Intent(Intent.ACTION_SEND)
            // Binds the intent to the package for the channel's id; only 24 and 25 reach this
            // when.
            intent.setPackage(
                when (id) {
                    24 -> ShareIntents.kakaoPackage
                    25 -> ShareIntents.kakaoStoryPackage
                    else -> null
                }
            )
            intent.type = "text/plain"
            packageManager.resolveActivity(intent, 0) != null
        }
        27 -> {
            val packageManager = context.packageManager
            val intent = Intent(ShareIntents.facebookStoriesAction).apply { type = "image/*" }
            val resolveInfo = packageManager.resolveActivity(intent, 0)
            resolveInfo != null
        }
        2 -> {
            val packageManager = context.packageManager
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                setPackage(ShareIntents.facebookPackage)
            }
            val resolveInfo = packageManager.resolveActivity(intent, 0)
            resolveInfo != null
        }
        // Requires both that the package is installed and that the remote flag is on; the same
        // applies to 48.
        1 -> {
            PackageInstallChecker.isPackageInstalled(context, "com.twitter.android") &&
                BuzzUgConfigModel.enableTwitterShare.typedValue
        }
        48 -> {
            PackageInstallChecker.isPackageInstalled(context, "com.google.android.youtube") &&
                BuzzUgConfigModel.enableYoutubePShare.typedValue
        }
        14 -> false
        8 -> {
            val target = action.target
            // The title is set as a side effect whenever availability is checked, even when the
            // result is false.
            action.titleRes = R.drawable.a8o
            target != null && AppUtils.isAppInstalled(BaseApplication.getInstance(), target.packageName)
        }
        else -> {
            true
        }
    }
}
