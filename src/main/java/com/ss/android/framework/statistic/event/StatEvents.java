/*
 * V3 analytics event types, each naming its event through getTagName and declaring its reported
 * keys with Gson @SerializedName. Static lookup tables translate internal names into the names
 * that get reported: share channels, share view positions, favourite menus and page tabs.
 * GroupImpressionEvent is the only type here that builds itself from a legacy JSONObject. It
 * renames legacy keys to v3 ones, converts seconds to milliseconds, fills defaults and hands the
 * collected map to combineMapV3.
 */
package com.ss.android.framework.statistic.event;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.ss.android.application.app.notify.stats.BasePushEvent;
import com.ss.android.framework.statistic.DetailActionRegistry.DetailActions;
import com.ss.android.framework.statistic.event.StatisticEventUtils.BaseMediaEvent;
import com.ss.android.framework.statistic.event.StatisticEventUtils.BaseVideoEvent;

import org.json.JSONObject;

/**
 * Only a namespace for the nested event classes and the pageNames table.
 */
public final class StatEvents {
    public static final class GoDetailEvent extends V3Event {
        @SerializedName("position")
        public String mPosition;
        @SerializedName("detail_type")
        public String mDetailtype;

        @Override
        public final String getTagName() {
            return "go_detail";
        }
    }

    public static final class RtShareToPlatformEvent extends V3Event {
        @SerializedName("is_followed")
        public Integer isFollowed;
        @SerializedName("fake_group_real_share")
        public Integer mFakeGroupRealShare;
        @SerializedName("position")
        public String mPosition;
        /**
         * Maps platform ids to reported channel names. 12 of the 15 entries are unchanged;
         * whatsapp_status, fb_messenger and whatsapp_contact become whatsappstatus,
         * facebook_messenger and whatsapp_contacts.
         */
        public static final Map<String, String> shareChannelNames = new HashMap<>();
        /**
         * Keyed by share position name; several positions deliberately report the same view name,
         * such as videoEndedButtonView and videoEndedButtonView0 both giving video_ended_button_view.
         */
        public static final Map<String, String> shareViewNames = new HashMap<>();
        @SerializedName("is_silent")
        public int mIsSilent;
        @SerializedName("is_link")
        public int mIsLink;
        @SerializedName("side_banner")
        public Integer mSideBanner;
        @SerializedName("source_position")
        public String sourcePosition;
        @SerializedName("system_share_channel")
        public String mSystemShareChannel;
        @SerializedName("source_impr_id")
        public String sourceImprId;
        @SerializedName("platform")
        public String mPlatform;

        static {
            shareChannelNames.put("facebook", "facebook");
            shareChannelNames.put("twitter", "twitter");
            shareChannelNames.put("line", "line");
            shareChannelNames.put("whatsapp", "whatsapp");
            shareChannelNames.put("whatsappapk", "whatsappapk");
            shareChannelNames.put("whatsapp_status", "whatsappstatus");
            shareChannelNames.put("system", "system");
            shareChannelNames.put("fb_messenger", "facebook_messenger");
            shareChannelNames.put("message", "message");
            shareChannelNames.put("email", "email");
            shareChannelNames.put("kakaostory", "kakaostory");
            shareChannelNames.put("kakaotalk", "kakaotalk");
            shareChannelNames.put("facebookstory", "facebookstory");
            shareChannelNames.put("band", "band");
            shareChannelNames.put("whatsapp_contact", "whatsapp_contacts");
            // Keys come from DetailActions para names, so if two actions return the same para
            // name, the later put silently replaces the earlier entry.
            shareViewNames.put(DetailActions.toolBar.getParaName(), "tool_bar");
            shareViewNames.put(DetailActions.natantViewButton.getParaName(), "natant_view_button");
            shareViewNames.put(DetailActions.natantView.getParaName(), "natant_view");
            shareViewNames.put(DetailActions.navigationBar.getParaName(), "navigation_bar");
            shareViewNames.put(DetailActions.toolBarButton.getParaName(), "tool_bar_button");
            shareViewNames.put(DetailActions.videoEndedButtonView0.getParaName(), "video_ended_button_view");
            shareViewNames.put(DetailActions.videoEndedView.getParaName(), "video_ended_view");
            shareViewNames.put(DetailActions.gifList.getParaName(), "gif_list");
            shareViewNames.put(DetailActions.fullScreen.getParaName(), "full_screen");
            shareViewNames.put(DetailActions.videoEndedButtonView.getParaName(), "video_ended_button_view");
            shareViewNames.put(DetailActions.myPosts.getParaName(), "my_posts");
            shareViewNames.put(DetailActions.videoList.getParaName(), "video_list");
            shareViewNames.put(DetailActions.invitationPage.getParaName(), "invitation page");
            shareViewNames.put(DetailActions.homePage.getParaName(), "homepage");
            shareViewNames.put(DetailActions.systemShareDialog.getParaName(), "system_share_dialog");
            shareViewNames.put(DetailActions.videoPlayBlastShow.getParaName(), "video_play_blast_show");
            shareViewNames.put(DetailActions.videoFullScreenToolbarButton.getParaName(), "video_fullscreen_toolbar_button");
            shareViewNames.put(DetailActions.detailImage.getParaName(), "detail_image");
            shareViewNames.put(DetailActions.detailImageImmersive.getParaName(), "detail_image_immersive");
            shareViewNames.put(DetailActions.detailImageImmersiveButton.getParaName(), "detail_image_immersive_button");
            shareViewNames.put(DetailActions.topViewButton.getParaName(), "top_view_button");
            shareViewNames.put(DetailActions.inviteReward.getParaName(), "invite_reward");
            shareViewNames.put(DetailActions.invitePageMore.getParaName(), "invite_bar");

            shareViewNames.put(DetailActions.shareToFriendBtn.getParaName(), "share_to_friend_btn");
            // From here on, most positions report their own para name, so renaming a DetailActions
            // value also changes the reported view name.
            shareViewNames.put(DetailActions.buzzTopicDetailTitleBar.getParaName(), DetailActions.buzzTopicDetailTitleBar.getParaName());
            shareViewNames.put(DetailActions.buzzTopicDetailMore.getParaName(), DetailActions.buzzTopicDetailMore.getParaName());
            shareViewNames.put(DetailActions.favoriteCardToolBar.getParaName(), DetailActions.favoriteCardToolBar.getParaName());
            shareViewNames.put(DetailActions.buzzCardMore.getParaName(), DetailActions.buzzCardMore.getParaName());

            shareViewNames.put(DetailActions.buzzCardToolBar.getParaName(), DetailActions.buzzCardToolBar.getParaName());
            shareViewNames.put(DetailActions.likeCardToolBar.getParaName(), DetailActions.likeCardToolBar.getParaName());
            shareViewNames.put(DetailActions.buzzCardMore9Copy.getParaName(), DetailActions.buzzCardMore9Copy.getParaName());
            shareViewNames.put(DetailActions.myHomepagePost.getParaName(), DetailActions.myHomepagePost.getParaName());

            shareViewNames.put(DetailActions.topicDetailPage.getParaName(), DetailActions.topicDetailPage.getParaName());
            shareViewNames.put(DetailActions.buzzLocalCardMore.getParaName(), DetailActions.buzzLocalCardMore.getParaName());
            // buzzCardMoreBanner, navigationBarBanner and imgViewer reuse names already given to
            // natantViewButton and navigationBar.
            shareViewNames.put(DetailActions.buzzCardMoreBanner.getParaName(), "natant_view_button");
            shareViewNames.put(DetailActions.navigationBarBanner.getParaName(), "navigation_bar");
            shareViewNames.put(DetailActions.imgViewer.getParaName(), "navigation_bar");
            shareViewNames.put(DetailActions.imgViewerMore.getParaName(), DetailActions.imgViewerMore.getParaName());
            shareViewNames.put(DetailActions.imgViewerMore9.getParaName(), DetailActions.imgViewerMore9.getParaName());
            shareViewNames.put(DetailActions.ugcUploadCard.getParaName(), DetailActions.ugcUploadCard.getParaName());
            shareViewNames.put(DetailActions.videoFullscreen.getParaName(), DetailActions.videoFullscreen.getParaName());
            shareViewNames.put(DetailActions.videoFullscreenMore.getParaName(), DetailActions.videoFullscreenMore.getParaName());
            shareViewNames.put(DetailActions.downloadShareWindow.getParaName(), DetailActions.downloadShareWindow.getParaName());
            shareViewNames.put(DetailActions.contactsList.getParaName(), DetailActions.contactsList.getParaName());
            shareViewNames.put(DetailActions.opinionHistoryMore.getParaName(), DetailActions.opinionHistoryMore.getParaName());
            shareViewNames.put(DetailActions.opinionDigMore.getParaName(), DetailActions.opinionDigMore.getParaName());
            shareViewNames.put(DetailActions.opinionFavorMore.getParaName(), DetailActions.opinionFavorMore.getParaName());
            shareViewNames.put(DetailActions.cricket.getParaName(), DetailActions.cricket.getParaName());

            // Shares the map with the position keys above, so a name equal to an earlier position
            // name would overwrite that entry.
            shareViewNames.put(DetailActions.videoFullscreen.getParaName(), DetailActions.videoFullscreen.getParaName());
        }

        @Override
        public final String getTagName() {
            return "rt_share_to_platform";
        }
    }

    public static final class RtDislikeEvent extends V3Event {
        @SerializedName("position")
        public String mPosition;
        /**
         * The reasons are held in one String, so any list has to be encoded into it before it is
         * set.
         */
        @SerializedName("article_dislike_reasons")
        public String mArticleDislikeReasons;

        @Override
        public final String getTagName() {
            return "rt_dislike";
        }
    }

    /**
     * Declares no fields of its own, only the tag name.
     */
    public static final class PushReceiveEvent extends BasePushEvent {
        @Override
        public final String getTagName() {
            return "push_receive";
        }
    }

    public static final class PushShowEvent extends BasePushEvent {
        @SerializedName("enter_from")
        public String enterFrom;
        @SerializedName("is_auto_hide")
        public Integer mIsAutoHide;

        @Override
        public final String getTagName() {
            return "push_show";
        }
    }

    public static final class PushClickEvent extends BasePushEvent {
        @SerializedName("enter_from")
        public String enterFrom;

        @Override
        public final String getTagName() {
            return "push_click";
        }
    }

    /**
     * Built either field by field through the no-argument constructor, or converted from a legacy
     * JSONObject by the second constructor.
     */
    public static final class GroupImpressionEvent extends V3Event {
        @SerializedName("log_pb")
        public String mLogPb;
        @SerializedName("max_duration")
        public Long mMaxDuration;
        @SerializedName("duration")
        public Long mDuration;
        @SerializedName("with_hot_comment")
        public int mWithHotComment;
        @SerializedName("content_type")
        public String mContentType;

        public GroupImpressionEvent() {
        }

        public GroupImpressionEvent(JSONObject argUne) {
            // log_pb is kept both in this field and in the map below.
            mLogPb = argUne.optString("log_pb");

            // Converts seconds to milliseconds, truncating toward zero: 2.5 becomes 2500. A
            // missing key gives NaN from optDouble, and casting NaN to long gives 0.
            mDuration = (long)(argUne.optDouble("Stay Time") * 1000.);
            mMaxDuration = (long)(argUne.optDouble("Max Stay Time") * 1000.);

            // optString returns "" for a missing key, so toLowerCase cannot fail. Lowercasing lets
            // "Repost" match the repost check below.
            String articleClass = argUne.optString("article_class").toLowerCase();

            // The map uses v3 key names. Legacy keys are renamed, for example "Group ID" becomes
            // group_id and "View Channel" becomes category_name.
            final Map<String, Object> m = new HashMap<>();
            m.put("group_id", argUne.optString("Group ID"));
            m.put("item_id", argUne.optString("Item ID"));

            final String vp = argUne.optString("View Tab");
            // The tab label goes through pageNames: "General" becomes "home", while a label not in
            // the table, such as "Foo", passes through as is.
            m.put("view_tab", pageNames.containsKey(vp) ? pageNames.get(vp) : vp);
            m.put("enter_from", argUne.optString("enter_from"));
            m.put("category_name", argUne.optString("View Channel"));
            m.put("article_class", articleClass);
            m.put("article_sub_class", argUne.optString("article_sub_class").toLowerCase());
            m.put("impr_id", argUne.optString("impr_id"));
            m.put("log_pb", argUne.optString("log_pb"));
            m.put("ansid", argUne.optString("ansid"));
            m.put("qid", argUne.optString("qid"));
            m.put("theme", argUne.optString("theme"));

            // These defaults apply only when the key is absent. For example, a missing topic_class
            // is reported as -1 and a missing topic_id as "0".
            m.put("with_hot_comment", argUne.optInt("with_hot_comment", 0));
            m.put("topic_id", argUne.optString("topic_id", "0"));
            m.put("is_wtt", argUne.optString("is_wtt", "0"));
            m.put("topic_class", argUne.optInt("topic_class", -1));

            if (articleClass.equals("repost")) {

                // Only reposts report root_gid and repost_level, defaulting to "0" and "1".
                m.put("root_gid", argUne.optString("root_gid", "0"));
                m.put("repost_level", argUne.optString("repost_level", "1"));
            }

            // optString yields "" for a missing key, so fall back on empty as well
            String mediaId = argUne.optString("media_id");
            // The lookup order is media_id, then "Author ID", then author_id. For example,
            // {"Author ID":"42"} gives "42".
            if (mediaId == null || mediaId.isEmpty()) mediaId = argUne.optString("Author ID", argUne.optString("author_id"));
            // With none of the three keys present, this falls back to "0". But a media_id that is
            // present and empty stays "", because optString returns the fallback only for a
            // missing key.
            mediaId = (mediaId == null || mediaId.isEmpty()) ? argUne.optString("media_id", "0") : mediaId;
            m.put("media_id", mediaId);

            // Called once, after every key has been added to the map.
            combineMapV3(m);
        }

        @Override
        public final String getTagName() {
            return "group_impression";
        }
    }

    public static final class GroupClickEvent extends V3Event {
        @SerializedName("with_hot_comment")
        public int mWithHotComment;
        @SerializedName("enter_method")
        public String enterMethod;
        @SerializedName("theme")
        public String mTheme;

        @Override
        public final String getTagName() {
            return "group_click";
        }
    }

    /**
     * Neither the class nor getTagName is final, so a subclass can report under another tag.
     */
    public static class RtFavouriteEvent extends V3Event {
        @SerializedName("position")
        public String mPosition;
        /**
         * Maps the three favourite menu labels to their snake_case reported names.
         */
        public static final Map<String, String> menuNames = new HashMap<>();
        @SerializedName("source_position")
        public String mSourcePosition;
        @SerializedName("source_impr_id")
        public String mSourceImprId;

        static {
            menuNames.put("Article Menu", "article_menu");
            menuNames.put("Bottom Bar", "bottom_bar");
            menuNames.put("Floating Window", "floating_window");
        }

        @Override
        public String getTagName() {
            return "rt_favourite";
        }
    }

    public static final class RtFollowEvent extends BaseMediaEvent {
        @SerializedName("media_name")
        public String mMediaName;

        @Override
        public final String getTagName() {
            return "rt_follow";
        }
    }

    /**
     * VideoOverEvent and VideoOverSliceEvent declare the same field and differ only in their tag.
     */
    public static final class VideoOverEvent extends StatisticEventUtils.BaseVideoPlayEvent {
        @SerializedName("play_degraded")
        public int mPlayDegraded;

        @Override
        public final String getTagName() {
            return "video_over";
        }
    }

    public static final class VideoOverSliceEvent extends StatisticEventUtils.BaseVideoPlayEvent {
        @SerializedName("play_degraded")
        public int mPlayDegraded;

        @Override
        public final String getTagName() {
            return "video_over_slice";
        }
    }

    public static final class VideoPlayEvent extends BaseVideoEvent {
        @SerializedName("pre_leech_hit")
        public String mPreLeechHit;
        @SerializedName("play_degraded")
        public int mPlayDegraded;

        @Override
        public final String getTagName() {
            return "video_play";
        }
    }

    /**
     * Maps tab labels to v3 page names; GroupImpressionEvent reads it for view_tab. Lookups are
     * case-sensitive, so both capitalised and lowercase labels are listed. "Subscribe" becomes
     * "follow" and "Me" becomes "mine".
     */
    public static Map<String, String> pageNames = new HashMap<>();

    static {
        pageNames.put("General", "home");
        pageNames.put("Video", "video");
        pageNames.put("Subscribe", "follow");
        pageNames.put("Me", "mine");
        pageNames.put("Gif", "gif");
        pageNames.put("Local", "local");
        pageNames.put("Funny", "funny");
        pageNames.put("Stories", "stories");
        pageNames.put("Discovery", "discovery");
        pageNames.put("mine", "mine");
        pageNames.put("photo", "photo");
        pageNames.put("notification", "notification");
        pageNames.put("topic", "topic");
        pageNames.put("video", "video");
        pageNames.put("gif", "gif");

    }

}
