/*
 * Builds the action dialog shown for sharing and managing an article. createShareDialog picks a
 * repository group from the caller's shareActionsType and lets the repository fill two
 * ShareChannel lists. It turns those lists, plus an optional debug-only saved list, into
 * ActionItem groups with buildActions and hands the groups to a dialog. buildActions copies each
 * channel's resources onto an ActionItem and then applies per-channel rules, mostly driven by the
 * article's repin, featured, stick and pin status; ordinary channels get their icon through
 * loadIcon. The helper keeps no state of its own, and cached ShareChannel instances come from
 * ShareItemRegistry.
 */
package com.ss.android.application.article.share;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.init.service.FrameworkServices;
import com.bytedance.i18n.business.framework.init.service.PositionHolder;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.article.ArticleActionsDialog;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleStyle;
import com.ss.android.application.article.detail.DetailActionCallback;
import com.ss.android.application.article.share.base.ShareActionItem;
import com.ss.android.application.article.share.base.ShareActionsGroup;
import com.ss.android.application.article.share.base.ShareServiceLocator;
import com.ss.android.application.article.share.base.ShareSettings.ShareSettingsHolder;
import com.ss.android.application.article.share.core.ShareIntents;
import com.ss.android.application.share.service.ShareDialogProvider;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.detailaction.ShareChannel;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.iconfont.IconDrawableBuilder;
import com.ss.android.network.NetworkClient;
import com.ss.android.share.ShareTarget;
import com.ss.android.utils.ConfigHolder;
import com.ss.android.utils.ExceptionReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于分享action组装等逻辑
 */
public final class ShareActionHelper {

    /**
     * Touches the video core API, reporting but swallowing any Exception, and returns false on
     * every path, including success; createShareDialog passes that value on as highVersion. A
     * failure inside the reporter is also swallowed, so reporting cannot make this call fail.
     */
    public static Boolean warmUpService() {
        try {
            ServiceRegistry.getFirst(VideoCoreProvider.class).getVideoCoreApi();
        } catch (Exception e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable tt) {

            }
        }
        return false;
    }

    /**
     * Resolves the drawable for a channel. Channel 8 prefers the icon of the installed app named
     * by its target's package, and falls back to its icon resource when there is no target. Other
     * channels use the icon resource when their color resource is 0. Otherwise they return the
     * drawable of the color resource and ignore the icon resource.
     */
    public static Drawable loadIcon(ShareChannel item) {
        if (item.getChannelId() == 8) {
            Drawable icon = null;
            ShareTarget target;
            if ((target = item.getTarget()) != null) {
                return ShareIntents.INSTANCE.loadAppIcon(target.packageName);
            }

            icon = IconDrawableBuilder
                    .fromResourceWithSize(ArticleApplication.getInstance(),
                                          item.getIconRes(), -1, -1);

            return icon;
        }

        if (item.getColorRes() == 0) {
            Drawable icon = null;

            icon = IconDrawableBuilder.fromResourceWithSize(ArticleApplication.getInstance(), item.getIconRes(),
                                                            -1, -1);
            // If the builder yields null, AppCompatResources is tried as a fallback; a failure
            // there is reported and the method returns null instead of throwing.
            if (icon == null) {
                try {
                    //noinspection ResourceType
                    icon = AppCompatResources.getDrawable(ArticleApplication.getInstance(), item.getIconRes());
                } catch (Exception e) {
                    // The channel name, when present, is attached to the report so the failing
                    // channel can be identified.
                    if (!TextUtils.isEmpty(item.getChannelName())) {
                        ExceptionReporter.report(
                                new Exception("item.channelName: " + item.getChannelName(), e));
                    } else {
                        ExceptionReporter.report(e);
                    }
                }
            }
            return icon;
        } else {
            return AppCompatResources.getDrawable(ArticleApplication.getInstance(), item.getColorRes());
        }
    }

    /**
     * Converts channels into action items in input order, one item per channel. Returns null, not
     * an empty list, for null or empty input, so callers must check both cases.
     */
    public static List<ActionItem> buildActions(Article article, List<ShareChannel> data) {

        if (data == null || data.isEmpty()) {
            return null;
        }
        final List<ActionItem> items = new ArrayList<>();
        for (ShareChannel item : data) {
            ActionItem actionItem = new ActionItem();
            actionItem.setActionItem(item);

            // The channel's resource ids and values are copied onto the item in the pairing used
            // here; the switch below may later overwrite text, description and icon.
            actionItem.setBackgroundDrawable(null);
            // 设置图标
            actionItem.setFlags(item.getIconRes());
            actionItem.setTextRes(item.getLabelRes());
            actionItem.setBackgroundRes(item.getTitleRes());

            // The description falls back to an empty string when the channel has no target.
            actionItem.setDescription(item.getTarget() != null ? item.getTarget().text : "");
            actionItem.setIconTintRes(item.getOrder());
            // A flags value of 0 or less means no trailing icon; a positive value is used as a
            // drawable resource id.
            actionItem.setTrailingIcon(item.getFlags() <= 0 ? null : AppCompatResources
                            .getDrawable(ArticleApplication.getInstance(), item.getFlags()));
            actionItem.setExtraRes(item.getShareCount());
            actionItem.setTitle(item.getExtra());

            // Debug builds restyle the text color and size of every item before the per-channel
            // rules run.
            if (AppConfig.isDebugBuild) {
                actionItem.setTextColorRes(R.color.c1);
                actionItem.setTextSizeRes(R.dimen.ce);
            }
            // Only cases 9/15, 35 and default set an icon here. Channels 34, 42, 43, 44 and 46 get
            // none, and 42, 43, 44 and 46 instead store a drawable id in badgeCount.
            switch (item.getChannelId()) {
                case 9:
                case 15:
                    // For channels 9 and 15 the selected state mirrors the article's mUserRepin,
                    // and a null article leaves the item unselected. The text resource is then set
                    // to 0, and the description and icon are each chosen from two resources by
                    // that selected state.
                    if (article != null && article.mUserRepin) {
                        actionItem.setSelected(true);
                    }
                    actionItem.setTextRes(0);
                    actionItem.setDescription((ArticleApplication.getInstance().getString(
                            actionItem.getSelected()
                                    ? R.string.c_
                                    : R.string.c9)));
                    actionItem.setIcon(AppCompatResources.getDrawable(
                            ArticleApplication.getInstance(),
                            actionItem.getSelected() ? R.drawable.aa4 : R.drawable.aa3));
                    // In debug builds the description, view type, icon and background are all
                    // replaced with values from the framework's PositionHolder, overriding the
                    // choices just made.
                    if (AppConfig.isDebugBuild) {
                        actionItem.setDescription(ArticleApplication.getInstance().getString(R.string.rb));
                        actionItem.setViewType(2);
                        PositionHolder intriguePictorialPosition =
                                ServiceRegistry.getFirstOrNull(FrameworkServices.class)
                                       .getPosition();
                        actionItem.setIcon(AppCompatResources.getDrawable(ArticleApplication.getInstance(),
                                                     intriguePictorialPosition.iconRes));
                        actionItem.setBackgroundDrawable(AppCompatResources
                                .getDrawable(ArticleApplication.getInstance(),
                                                intriguePictorialPosition.secondaryIconRes));
                    }
                    break;
                case 34:
                    // Only a ShareActionItem carries an article, so any other channel object with
                    // id 34 keeps its default view type and description.
                    if (item instanceof ShareActionItem) {
                        actionItem.setViewType(4);
                        ShareActionItem shareActionItem = (ShareActionItem) item;
                        actionItem.setDescription(shareActionItem.article.getName());
                    }
                    break;
                case 35:
                    actionItem.setViewType(5);
                    actionItem.setIcon(loadIcon(item));
                    break;
                // 需要更新ui的那些action放在这里
                case 42:
                    // Featured status is checked before stick status. Example: featured 0 with
                    // stick 1 gives u8, featured 2 gives u7 whatever the stick status, and a null
                    // article leaves badgeCount unset.
                    if (article != null) {
                        if (article.mFeaturedStatus != 0) {
                            actionItem.badgeCount = R.drawable.u7;
                        } else if (article.mStickStatus == 1) {
                            actionItem.badgeCount = R.drawable.u8;
                        } else {
                            actionItem.badgeCount = R.drawable.u6;
                        }
                    }
                    break;
                case 43:
                    if (article != null) {
                        // Here stick status wins over featured status: any nonzero stick status
                        // picks ub and also replaces the text with bz, whatever the featured
                        // status.
                        if (article.mStickStatus != 0) {
                            actionItem.badgeCount = R.drawable.ub;
                            actionItem.setTextRes(R.string.bz);
                        } else if (article.mFeaturedStatus == 1) {
                            actionItem.badgeCount = R.drawable.uc;
                        } else {
                            actionItem.badgeCount = R.drawable.ua;
                        }
                    }
                    break;
                case 44:
                    // Unlike 42 and 43, a null article still gets a badge: ue, the same as an
                    // article with neither status equal to 1.
                    if (article != null
                            && (article.mFeaturedStatus == 1 || article.mStickStatus == 1)) {
                        actionItem.badgeCount = R.drawable.uh;
                    } else {
                        actionItem.badgeCount = R.drawable.ue;
                    }
                    break;
                case 46:
                    if (article != null) {
                        // Only a pin status of exactly 1 swaps in ub and the bz text; any other
                        // value gives ua, and a null article leaves badgeCount unset.
                        if (article.mMyPostPinStatus == 1) {
                            actionItem.badgeCount = R.drawable.ub;
                            actionItem.setTextRes(R.string.bz);
                        } else {
                            actionItem.badgeCount = R.drawable.ua;
                        }
                    }
                    break;
                default:
                    actionItem.setIcon(loadIcon(item));
                    break;
            }

            items.add(actionItem);
        }
        return items;
    }


    /**
     * Assembles the share dialog for one entry point. shareActionsType selects which repository
     * group fills actions and helpActions. The results become at most three action groups in a
     * fixed order, and the dialog class depends on debug-build settings. Type 10 and every type
     * without its own branch use ARTICLE_MORE_FLOAG_DIALOG.
     */
    public static ArticleShareDialog createShareDialog(Activity context, Article article,
                                                       DetailActionCallback callback,
                                                       PagePosition position,
                                                       EventParams share_params,
                                                       int shareActionsType, ShareMarker shareMarker) {
        boolean highVersion = warmUpService();
        List<List<ActionItem>> actionGroups = new ArrayList<>();
        List<ShareChannel> actions = new ArrayList<>();
        List<ShareChannel> helpActions = new ArrayList<>();
        ArticleShareDialog dialog = null;
        // Type 18 skips the repository and shows only the cached channel 19; helpActions stays
        // empty.
        if (shareActionsType == 18) {
            actions.add(ShareItemRegistry.getItem(19));
        } else if (shareActionsType == 3) {
            // Type 3 uses the repost group only when the repost switch is on, the article is
            // non-null and its video source type is neither 4 nor 8. Otherwise it falls back to
            // ARTICLE_SHARE_FLOAT_DIALOG, the same group type 12 uses.
            if (TopbuzzServiceProxy.INSTANCE.getOpinionEntry().getEnableShareRepost() &&
                    article != null && article.mVideo.sourceType != 4 && article.mVideo.sourceType != 8) {
                ShareServiceLocator.getRepository()
                        .updateGroup(ShareActionsGroup.SHARE_REPOST_FLOAT_DIALOG, actions, helpActions,
                                ArticleStyle.buildShareParams(article));
            } else {
                ShareServiceLocator.getRepository()
                        .updateGroup(ShareActionsGroup.ARTICLE_SHARE_FLOAT_DIALOG, actions, helpActions,
                                ArticleStyle.buildShareParams(article));
            }
        } else if (shareActionsType == 2) {
            // Type 2 picks the own-profile toolbar when the signed-in user id equals the article's
            // media id, and the other-profile toolbar otherwise or for a null article.
            if (article != null && UserSessionManager.getInstance().getUserId() == article.mMediaId) {
                ShareServiceLocator.getRepository()
                        .updateGroup(ShareActionsGroup.NATIVE_PROFILE_TOOL_BAR, actions, helpActions,
                                ArticleStyle.buildShareParams(article));
            } else {
                ShareServiceLocator.getRepository()
                        .updateGroup(ShareActionsGroup.NATIVE_PROFILE_OHTER_TOOL_BAR, actions, helpActions,
                                ArticleStyle.buildShareParams(article));
            }
        } else if (shareActionsType == 12) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.ARTICLE_SHARE_FLOAT_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 24) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.CHALLENGE_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 20) {
            // Here, and for types 14, 17, 19, 21, 22 and 23, null is passed in place of actions,
            // so actions stays empty and only helpActions can receive channels.
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.ABEMA_TV_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 6) {
            // Type 6 with a null article calls no repository method, so both lists stay empty; the
            // saved group also needs an article, so the dialog gets no groups at all.
            if (article != null) {
                ShareServiceLocator.getRepository()
                        .updateGroup(ShareActionsGroup.NATIVE_PROFILE_TOOL_BAR, actions, helpActions,
                                ArticleStyle.buildShareParams(article));
            }
        } else if (shareActionsType == 7) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.DOWNLOAD_VIDEO_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 8) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.VIDEO_DOWNLOADED_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 9
                || shareActionsType == 11) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.SELF_BZCARD_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 10) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.ARTICLE_MORE_FLOAG_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 14) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.LOCAL_CARD_MORE, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 17) {
            // block user
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.USER_BLOCK_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 19) {
            // report user
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.USER_REPORT_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 21) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.OPINION_HISTORY_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 22) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.OPINION_DIG_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 23) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.OPINION_FAVOR_DIALOG, null, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if (shareActionsType == 13) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.USER_PROFILE_LIST, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if(shareActionsType == 26) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.SHARE_LIVE, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if(shareActionsType == 27) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.GAME_CENTER, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else if(shareActionsType == 25) {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.SUPER_TOPIC_MANAGEMENT_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        } else {
            ShareServiceLocator.getRepository()
                    .updateGroup(ShareActionsGroup.ARTICLE_MORE_FLOAG_DIALOG, actions, helpActions,
                            ArticleStyle.buildShareParams(article));
        }
        // The locale is applied to the application before any action item is built.
        LocaleService localeService = ServiceRegistry.getFirstOrNull(LocaleService.class);
        localeService.applyLocale(BaseApplication.getInstance());
        // In debug builds this reads the article's action control. A null article skips the
        // saved actions group.
        if (AppConfig.isDebugBuild && article != null && article.mActionControl.hasActions()) {
            // The saved group is added first, so it sits above the share channels and the help
            // actions.
            List<ActionItem> savedActions =
                    buildActions(article, ShareServiceLocator.getRepository()
                            .getSelectedActions());
            if (savedActions != null && !savedActions.isEmpty()) {
                actionGroups.add(savedActions);
            }
        }
        // Null or empty groups are skipped, so actionGroups holds zero to three lists, always in
        // the order saved, actions, helpActions.
        List<ActionItem> shareActionGroup1 = buildActions(article, actions);
        if (shareActionGroup1 != null && !shareActionGroup1.isEmpty()) {
            actionGroups.add(shareActionGroup1);
        }
        List<ActionItem> shareActionGroup2 = buildActions(article, helpActions);
        if (shareActionGroup2 != null && !shareActionGroup2.isEmpty()) {
            actionGroups.add(shareActionGroup2);
        }

        BuzzModelConfig.ShareDialogTitleConfig titleConfig =
                BuzzModelConfig.ugShareDialogTitleConfig.getValue();
        boolean inviteFriendsEnable = false;
        // A missing inviteFriendsEnable value counts as false.
        if (titleConfig.inviteFriendsEnable != null) {
            inviteFriendsEnable = titleConfig.inviteFriendsEnable;
        }
        // The provider's dialog is tried only in debug builds, and only when invite friends is
        // enabled or APK sharing is both possible and toggled on.
        if (AppConfig.isDebugBuild
                && (inviteFriendsEnable
                || (ShareIntents.INSTANCE.canShareApk(context) && ShareSettingsHolder.instance.apkShareToggle
                        .getTypedValue()))) {
            ShareDialogProvider provider =
                    ServiceRegistry.getFirstOrNull(ShareDialogProvider.class);
            dialog = provider.createShareDialog(context, highVersion, position,
                                                callback, actionGroups, share_params,
                                                NetworkClient.getInstance(),
                                                ServiceRegistry.getFirstOrNull(ConfigHolder.class)
                                                       .getConfig());
        }
        // ArticleActionsDialog is the fallback whenever the provider path is skipped or returns
        // null.
        if (dialog == null) {
            dialog = new ArticleActionsDialog(context, highVersion, position,
                                             callback, actionGroups);
        }
        // The controller is built with the type and the dialog, and this method does not keep a
        // reference to it.
        new CancelButtonController(shareActionsType, dialog);
        return dialog;
    }
}
