/*
 * Gathers constant tags for detail actions. StateFlags holds boxed on/off values, and
 * DetailActions holds shared PagePosition instances built once when the class loads. Each
 * PagePosition pairs a name string with an integer, and some also pass a true flag. The same name
 * often appears with several integers, and the same integer is reused across many names. Code
 * should therefore pick the specific constant it needs rather than match on the name alone.
 */
package com.ss.android.framework.statistic;

import com.ss.android.detailaction.PagePosition;

public final class DetailActionRegistry {

    /**
     * Interface fields are implicitly public static final, so these act as plain constants for any
     * code that references the interface.
     */
    public interface StateFlags {
        /**
         * These are boxed Integers. 0 and 1 lie in the Integer cache, so values boxed with valueOf
         * are the same objects and == matches them as well as equals.
         */
        public static final Integer ON = 1;
        public static final Integer OFF = 0;
    }

    /**
     * Every constant here is created once, and all users share it. Because these are fixed
     * instances, callers can compare against them directly instead of building new PagePosition
     * objects.
     */
    public final static class DetailActions {
        /**
         * The "NavigationBar" name is used three times, with 0, 11 and 3, so each constant keeps a
         * distinct name-and-integer pair.
         */
        public static final PagePosition navigationBar = new PagePosition("NavigationBar", 0);
        public static final PagePosition navigationBar11 = new PagePosition("NavigationBar", 11);
        public static final PagePosition navigationBar3 = new PagePosition("NavigationBar", 3);
        public static final PagePosition natantView = new PagePosition("NatantView", 3);
        public static final PagePosition toolBar = new PagePosition("ToolBar", 3);
        public static final PagePosition videoList = new PagePosition("VideoList", 0, true);
        public static final PagePosition gifList = new PagePosition("GifList", 0, true);
        public static final PagePosition myPosts = new PagePosition("MyPosts", 3, true);
        /**
         * This entry and the next share "VideoEndedButtonView" and 0. They differ only in that
         * this one passes true while the next uses the two-argument constructor.
         */
        public static final PagePosition videoEndedButtonView = new PagePosition("VideoEndedButtonView", 0, true);
        public static final PagePosition videoEndedButtonView0 = new PagePosition("VideoEndedButtonView", 0);
        public static final PagePosition videoEndedView = new PagePosition("VideoEndedView", 0);
        public static final PagePosition toolBarButton = new PagePosition("ToolBarButton", 0);
        public static final PagePosition natantViewButton = new PagePosition("NatantViewButton", 0);
        public static final PagePosition fullScreen = new PagePosition("FullScreen", 0);
        public static final PagePosition invitationPage = new PagePosition("InvitationPage", 0);
        public static final PagePosition systemShareDialog = new PagePosition("SystemShareDialog", 0);
        public static final PagePosition videoPlayBlastShow = new PagePosition("VideoPlayBlastShow", 0);
        public static final PagePosition videoFullScreenToolbarButton = new PagePosition("VideoFullScreenToolbarButton", 0);
        public static final PagePosition homePage = new PagePosition("HomePage", 2);
        /**
         * From here on, names switch from capitalized words to lowercase with underscores, and the
         * code treats both styles alike.
         */
        public static final PagePosition topViewButton = new PagePosition("top_view_button", 0);
        public static final PagePosition detailImage = new PagePosition("detail_image", 0);
        public static final PagePosition detailImageImmersive = new PagePosition("detail_image_immersive", 0);
        public static final PagePosition detailImageImmersiveButton = new PagePosition("detail_image_immersive_button", 0);
        public static final PagePosition inviteReward = new PagePosition("invite_reward", 7);
        public static final PagePosition invitePageMore = new PagePosition("invite_page_more", 7);
        public static final PagePosition shareToFriendBtn = new PagePosition("share_to_friend_btn", 7);
        public static final PagePosition buzzTopicDetailTitleBar = new PagePosition("buzz_topic_detail_title_bar", 3);
        public static final PagePosition buzzTopicDetailMore = new PagePosition("buzz_topic_detail_more", 0);
        public static final PagePosition buzzCardToolBar = new PagePosition("buzz_card_tool_bar", 3);
        public static final PagePosition likeCardToolBar = new PagePosition("like_card_tool_bar", 3);
        public static final PagePosition favoriteCardToolBar = new PagePosition("favorite_card_tool_bar", 3);
        /**
         * "buzz_card_more" appears with 0, 9, 10 and 13, and every one of these entries passes
         * true.
         */
        public static final PagePosition buzzCardMore = new PagePosition("buzz_card_more", 0, true);
        public static final PagePosition buzzCardMore9 = new PagePosition("buzz_card_more", 9, true);
        public static final PagePosition myHomepagePost = new PagePosition("my_homepage_post", 3, true);
        /**
         * This is built from the same arguments as buzzCardMore9 but is a separate object, so the
         * two differ under == even though their arguments match.
         */
        public static final PagePosition buzzCardMore9Copy = new PagePosition("buzz_card_more", 9, true);
        public static final PagePosition buzzCardMore10 = new PagePosition("buzz_card_more", 10, true);
        public static final PagePosition buzzCardMore13 = new PagePosition("buzz_card_more", 13, true);
        public static final PagePosition topicDetailPage = new PagePosition("topic_detail_page", 12);
        public static final PagePosition buzzLocalCardMore = new PagePosition("buzz_local_card_more", 14, true);
        public static final PagePosition buzzCardMoreBanner = new PagePosition("buzz_card_more_banner", 15, true);
        public static final PagePosition navigationBarBanner = new PagePosition("navigation_bar_banner", 16, true);
        public static final PagePosition imgViewer = new PagePosition("img_viewer", 3);
        public static final PagePosition imgViewerMore = new PagePosition("img_viewer_more", 0);
        public static final PagePosition imgViewerMore9 = new PagePosition("img_viewer_more", 9);
        public static final PagePosition ugcUploadCard = new PagePosition("ugc_upload_card", 18, true);
        public static final PagePosition videoFullscreen = new PagePosition("video_fullscreen", 3);
        public static final PagePosition videoFullscreenMore = new PagePosition("video_fullscreen_more", 0);
        public static final PagePosition downloadShareWindow = new PagePosition("download_share_window", 3);
        public static final PagePosition contactsList = new PagePosition("contacts_list", 3);
        /**
         * The three opinion entries take 21, 22 and 23 in turn, and each of those integers appears
         * only once in this class.
         */
        public static final PagePosition opinionHistoryMore = new PagePosition("opinion_history_more", 21);
        public static final PagePosition opinionDigMore = new PagePosition("opinion_dig_more", 22);
        public static final PagePosition opinionFavorMore = new PagePosition("opinion_favor_more", 23);
        public static final PagePosition cricket = new PagePosition("cricket", 3);
        public static final PagePosition matchDetailPage = new PagePosition("match_detail_page", 3);
        public static final PagePosition teamDetailPage = new PagePosition("team_detail_page", 3);
        public static final PagePosition buzzPoiDetailTitleBar = new PagePosition("buzz_poi_detail_title_bar", 3);
        public static final PagePosition postShareWindow = new PagePosition("post_share_window", 3);
        public static final PagePosition detailTitleBar = new PagePosition("detail_title_bar", 24);
        public static final PagePosition superTopicManagement = new PagePosition("super_topic_management", 25);
        /**
         * The immersive entries reuse 9 and 10, the same integers as two of the buzz_card_more
         * entries, but under their own name.
         */
        public static final PagePosition immersiveBuzzCardMore = new PagePosition("immersive_buzz_card_more", 9, true);
        public static final PagePosition immersiveBuzzCardMore10 = new PagePosition("immersive_buzz_card_more", 10, true);
        public static final PagePosition liveRoom = new PagePosition("live_room", 26);
        public static final PagePosition gameCenter = new PagePosition("game_center", 27);
        public static final PagePosition rankingTask = new PagePosition("ranking_task", 3);
    }
}
