/*
 * Fills a caller-supplied map with a fixed table of route keys and the fully qualified class names
 * they resolve to. Each key is a scheme-less relative url of the form //host/path, the same shape
 * UrlUtils.toRelativeUrl produces, and each value is a plain class-name string. The single init
 * method holds no state, so calling it again just writes the same pairs over again.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

/**
 * SmartrouterMapping#IMappingInitializer implementation
 * Register smart route table entries task
 */
public final class SmartrouterMapping$$impl implements IMappingInitializer {
    /**
     * init only adds entries and never clears the map, so entries already present under other keys
     * survive. Map.put replaces the value of an existing key, so if several initializers fill one
     * map, the last to write a key wins. A null map fails on the first put.
     */
    @Override
    public final void init(Map<String, String> route) {
        // In each key the text between the leading // and the next slash parses as the host and
        // the rest as the path, so //a/b/c has host a and path /b/c.
        route.put("//topbuzz/buzz/main", "com.ss.android.buzz.BuzzMainActivity");
        route.put("//buzz/profile/entrance", "com.ss.android.buzz.profile.BuzzProfileEntranceListActivity");
        route.put("//buzz/user_profile_v2", "com.ss.android.buzz.profile.BuzzNativeProfileActivity");
        route.put("//buzz/profile/photo", "com.ss.android.buzz.profile.header.photoview.BuzzPurePhotoViewActivity");
        route.put("//buzz/feedback", "com.ss.android.buzz.feedback.BuzzFeedbackActivity");
        // Values need not be unique: this class name is also the target of a later key, so two
        // routes open the same component.
        route.put("//browser_activity", "com.ss.android.application.app.browser.BrowserActivity");
        route.put("//buzz/browser_activity", "com.ss.android.buzz.browser.BuzzBrowserActivity");
        route.put("//buzz/view/loading", "com.ss.android.framework.page.LoadingDialogActivity");
        route.put("//topbuzz/myfeedback", "com.ss.android.application.app.feedback.MyFeedbackActivity");
        route.put("//buzz/kol_explore_center", "com.ss.android.buzz.home.category.follow.kolrecommend.view.KOLExploreCenterActivity");
        route.put("//buzz/kol_user_category", "com.ss.android.buzz.home.category.follow.kolrecommend.view.KOLUserCategoryActivity");
        // Nested keys are independent entries, not a hierarchy: the longer keys below do not rely
        // on this shorter one being present.
        route.put("//buzz/setting/digitalwellbeing", "com.ss.android.buzz.privacy.ui.digitalwellbeing.BuzzDigitalWellbeingActivity");
        route.put("//buzz/setting/digitalwellbeing/restrictintro", "com.ss.android.buzz.privacy.ui.digitalwellbeing.DigitalWellbeingRestrictIntroActivity");
        route.put("//buzz/setting/digitalwellbeing/passwordinput", "com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput.DigitalWellbeingPasswordInputActivity");
        route.put("//topbuzz/setting", "com.ss.android.buzz.mine.BuzzSettingActivity");
        route.put("//setting/push_setting", "com.ss.android.buzz.pushsetting.BuzzPushSettingActivity");
        route.put("//buzz/notification_interact_users", "com.ss.android.buzz.notificationinteract.BuzzNotificationInteractUsersActivity");
        route.put("//buzz/sub_notification", "com.ss.android.buzz.notification.sub.BuzzNotificationSubActivity");
        route.put("//buzz/account_management", "com.ss.android.buzz.account.BuzzAccountListViewActivity");
        route.put("//buzz/account_management/bind_mobile", "com.ss.android.buzz.account.view.bindmobile.BuzzBindMobileActivity");
        route.put("//buzz/account_management/bind_mobile/otp", "com.ss.android.buzz.account.view.bindmobileotp.BuzzBindMobileOtpActivity");
        route.put("//buzz/account_management/change_mobile", "com.ss.android.buzz.account.view.changemobile.BuzzChangeMobileActivity");
        route.put("//topbuzz/setting/privacy", "com.ss.android.buzz.privacy.ui.BuzzPrivacySettingActivity");
        route.put("//topbuzz/setting/privacy/comment_filter", "com.ss.android.buzz.privacy.ui.PrivacyCommentFilterActivity");
        route.put("//buzz/photoviewer", "com.ss.android.buzz.photoviewer.BuzzPhotoViewerActivity");
        route.put("//buzz/videofeed", "com.ss.android.buzz.immersive.BuzzImmersiveActivity");
        route.put("//buzz/videofeed_vertical", "com.ss.android.buzz.immersive.BuzzImmersiveVerticalActivity");
        route.put("//buzz/block", "com.ss.android.buzz.block.BuzzBlockListActivity");
        route.put("//topbuzz/subscribelist", "com.ss.android.buzz.subscribelist.BuzzSubscribeListActivity");
        route.put("//buzz/choose_zodiac_activity", "com.ss.android.buzz.social.BuzzChooseZodiacActivity");
        route.put("//topbuzz/buzz/edit_profile", "com.ss.android.buzz.social.BuzzAccountModifyActivity");
        route.put("//buzz/search", "com.ss.android.buzz.search.BuzzSearchActivity");
        route.put("//buzz/topic/hotwords", "com.ss.android.buzz.topic.categorytab.BuzzHotWordsDetailsActivity");
        route.put("//buzz/status_viewer", "com.ss.android.buzz.status.statusviewer.BuzzStatusViewerActivity");
        route.put("//buzz/status/edit_status", "com.ss.android.buzz.ug.status.view.BuzzStatusEditActivity");
        // Nothing here checks that a class name can be loaded; a misspelled value is stored as is
        // and only fails when something later resolves it.
        route.put("//cricket/player", "com.ss.android.dynamic.cricket.player.PlayerInfoActivity");
        route.put("//cricket/match_detail", "com.ss.android.dynamic.cricket.matchdetail.MatchDetailActivity");
        route.put("//cricket/main", "com.ss.android.dynamic.cricket.CricketMainActivity");
        route.put("//cricket/myteam/select", "com.ss.android.dynamic.cricket.myteam.select.CricketMyTeamSelectActivity");
        route.put("//cricket/myteam/edit", "com.ss.android.dynamic.cricket.myteam.edit.CricketMyTeamEditActivity");
        route.put("//cricket/myteam/show", "com.ss.android.dynamic.cricket.myteam.show.MyTeamActivity");
        route.put("//cricket/browser", "com.ss.android.dynamic.cricket.browser.CricketBrowserActivity");
        route.put("//cricket/notification_setting", "com.ss.android.dynamic.cricket.notification.CricketNotificationActivity");
        route.put("//supertopic/listgroup", "com.ss.android.dynamic.supertopic.listgroup.SuperTopicListGroupActivity");
        route.put("//supertopic/heloer", "com.ss.android.dynamic.supertopic.topicdetail.heloer.HeloerActivity");
        route.put("//supertopic/topic_detail", "com.ss.android.dynamic.supertopic.topicdetail.SuperTopicDetailActivity");
        route.put("//supertopic/vote", "com.ss.android.dynamic.supertopic.topicvote.SuperTopicVoteActivity");
        // Same target class as an earlier key; editing one of the two entries leaves the other
        // unchanged.
        route.put("//supertopic/browser", "com.ss.android.application.app.browser.BrowserActivity");
        // Every key in this table is distinct, so the order of the puts does not affect the result
        // and entries can be reordered freely.
        route.put("//topbuzz/buzz/detail", "com.ss.android.application.article.detail.BuzzDetailContentActivity");
    }
}
