/*
 * Holds one feed item as a mutable model built on SpipeItem. fillFromJson is the main entry point.
 * It calls the base class first, then copies a server JSON object field by field. For most nested
 * objects it keeps both the raw JSON text and the parsed form, and hands sub-objects to the parse
 * helpers further down. buildExtJson goes the other way and writes a subset of these fields back
 * into the mExtJson string. parseRepost is a separate step that builds the reposted article or
 * forum. Most parse failures are swallowed, printed, or passed to the first ArticleHost found
 * through ServiceRegistry.
 */
package com.ss.android.application.article.article;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ss.android.application.article.comment.CommentItem;
import com.ss.android.application.article.detail.DetailInfo;
import com.ss.android.application.article.dislike.ui.DislikeWord;
import com.ss.android.application.article.feed.ArticleSourceInfo;
import com.ss.android.application.article.opinion.ugc.OpinionForumBean;
import com.ss.android.application.article.share.refactor.article.ShareType;
import com.ss.android.application.article.video.PgcPartner;
import com.ss.android.application.article.video.VideoModel2;
import com.ss.android.application.subscribe.SubscribeSource;
import com.ss.android.application.ugc.share.ShareUgcChallengeInner;
import com.ss.android.article.ugc.upload.UploadTarget;
import com.ss.android.buzz.ActionSwitch;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BuzzGroupPermission;
import com.ss.android.buzz.BuzzMusic;
import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.LocationInfo;
import com.ss.android.buzz.RichSpan;
import com.ss.android.buzz.share.config.BuzzShareBase;
import com.ss.android.coremodel.AuthorVerifyInfo;
import com.ss.android.coremodel.ItemType;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.framework.image.manager.GalleryItem;
import com.ss.android.framework.image.manager.ImageInfo;
import com.ss.android.framework.label.LabelInfo;
import com.ss.android.share.Sharable;
import com.ss.android.share.ShareImageData;
import com.ss.android.uilib.blur.AuthorVerifyUtils;
import com.ss.android.utils.AndroidUtils;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.app.CountFormatter;
import com.ss.android.utils.app.RelativeTimeFormatter;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article data model, filled from the feed JSON.
 */
public class Article extends SpipeItem {

    public String comScoreTrackUrl;
    // 推荐理由
    public String mRecommendReason;
    // source
    public String mSource;
    public String mCity;
    // 发布时间
    public long mPublishTime;
    public int mHot;
    public boolean mHasImage;
    public int mGroupType;
    public String mSubjectLabel;
    public long mItemVersion;
    public long mSubjectGroupId;
    public String mOpenPageUrl;

    public long mMediaId;
    // 列表样式
    public int mListStyle = -1;
    // 收藏列表样式
    public int mFavorListStyle = -1;

    public boolean mDeleted;
    public boolean mDropped;
    /**
     * Starts at -1, and isUnavailable treats the value 403 as unavailable. Nothing in this class
     * assigns it apart from this initializer; buildExtJson writes it out as "permission_status".
     */
    public int mPermissionStatus = -1;

    /**
     * Per-fill holder for list display data. titleRanges and abstractRanges are flattened
     * start/end pairs from parseHighlightRanges, and are null when "highlight" is missing or a
     * range list is rejected. tip comes from the item's "tip" key.
     */
    public static final class ListFields {
        // highlight ranges
        public int[] titleRanges;
        public int[] abstractRanges;

        public int tip;
    }

    /**
     * Starts as an empty model so that getVideoKey, getVideoFileName and the list-style-13 size
     * fallback in fillFromJson can use it before any "video" object is read. setVideoDetail
     * replaces it only when parsing succeeds.
     */
    public VideoModel2 mVideo = new VideoModel2();
    public boolean mLiveVideoAvatarClickable = false;
    public int mShareCount = 0;
    public int mToolbarStyle = 0;
    public int mShowDetailOptionButton = 1;

    /**
     * Changed only by buildTransCode, and only when the JSON has a "preload_client_transcode" key.
     */
    public boolean mIsPreloadedNativeTransCode = false;

    public String mSearchId = "";

    public boolean isMusic;

    public LocationInfo locationInfo;

    public BuzzGroupPermission groupPermission;

    public String mExtJson;
    public String mTitle;
    /**
     * fillFromJson replaces this with a fresh ListFields on every call, so old highlight ranges
     * never carry over.
     */
    public ListFields mListFields;

    public long mDisplayTime;
    /**
     * Derived from mDisplayTime by the shared RelativeTimeFormatter during fillFromJson.
     */
    public String mDisplayTimeStr;
    public int mSmartViewType;

    public long mViewCount;
    public long mReadCount;
    public long mRecommendCount;

    public int heloCardStatus;

    /**
     * Defaults to true. fillFromJson sets it from whether "view_count" is present, but only for
     * items that carry a "video" object, because it returns early otherwise.
     */
    public boolean showViewCount = true;

    public String mActivityLink;
    public String mActivityText;

    /**
     * Null after fillFromJson unless "image_list" yields at least one image. Its first entry is
     * the preferred URL in getImageUrl, and its URLs fill the transcode "image_urls" array.
     */
    public List<ImageInfo> mImageInfoList;

    // 相当于网页无法打开时，由客户端转码
    public JSONObject mArticleTransCode;
    /**
     * The three transcode fields below are built together in buildTransCode from the
     * "app_transcode_rule" object. Once mArticleTransCode is non-null, later calls skip the
     * rebuild.
     */
    public JSONObject mArticleTransCodeRules;
    public JSONArray mArticleTransCodeImageUrls;
    public JSONArray mArticleTransCodeXpath;

    public ShareUgcChallengeInner mShareUgcChallengeInner;

    /**
     * Only ever 0 or 1. parseRepost sets it to 1 after a root item or forum parses, and
     * fillFromJson sets it to 1 after the Gson parse of "root_item". Nothing in this class sets it
     * back to 0.
     */
    public int mHasRepost = 0;
    public boolean isShareGuide = false;

    public boolean isPgc;
    public boolean isPgcCanPlay;
    public String articleStatusText;
    public String confirmReason;
    public int articleStatus;
    public PgcPartner pgcPartner;

    public int reasonType;

    public ShareType shareType;

    public String mImprId;

    /**
     * True by default. createArticle turns it off for articles made from a bare share URL.
     */
    public boolean mUseAppLink = true;
    public String mAppSchema;
    public String oneLinkScheme = "";
    public int mRepostDeleted = 0;
    public int mRepostLevel = 0;
    public int mRepostCount = 0;
    /**
     * Null means no usable edit time: either "modify_time" was missing or it was negative.
     */
    public Long mLastEditTime = null;

    public boolean isLocalPgc;
    public String mKeywords;

    public String shareUrlPrefix = null;

    public String mAbstract;
    public String mBrief;
    public int mArticleType;
    public int mArticleSubType;
    public String mArticleUrl;
    public String mArticleAltUrl;
    public int mPreloadWeb;
    public int mRebackFlag;
    public int mNatantLevel;
    public int mGroupFlags;
    public String mTcHeadText;

    public boolean mHasVideo;

    public String mContent;
    /**
     * When "preload_client_transcode" is present but not a boolean, buildTransCode falls back to
     * this value.
     */
    public boolean mContentLoaded;
    public String mRichContentStr;
    public String mRichTitle;
    public List<BuzzTopic> mTopicList;

    public ArticleTag mArticleTag;
    public String mOpenUrl;
    public String mArticleClass;
    public String mArticleSubClass;
    public DetailInfo mArticleDetail;
    public String mAuthorName;
    public String mAuthorJson;
    public ImageInfo mLargeImage;
    public ImageInfo mMiddleImage;
    /**
     * The *Json string fields next to the parsed images and comment are reset to "" on every fill.
     * Each is set to the raw object text only when the matching parse produced an object.
     */
    public String mMiddleImageJson;
    public String mLargeImageJson;
    public String mImageList;
    /**
     * mGallery and mGalleryStr are replaced only when "gallery" yields at least one image.
     * Otherwise they keep their earlier values.
     */
    public List<GalleryItem> mGallery;
    public boolean mIsGalleryGif;
    public String mGalleryStr;
    public String mDisplayTitle;
    public String mDisplayUrl;

    public CommentItem mComment;
    public String mCommentJson;
    public BuzzMusic buzzMusic;
    /**
     * Two separate repost models exist. mRepostArticle is a full Article built by parseRepost,
     * while repostArticleModel is a Gson BuzzArticle built inside fillFromJson from the same
     * "root_item".
     */
    public Article mRepostArticle;

    public BuzzArticle repostArticleModel;
    public boolean isDelayResolve = false;
    public ArticleJsonParser articleDelayInfo;

    public JSONObject mRepostArticleJson;
    public long mToRepostTopicId;

    public String mSrcUrl;
    public String mLogPb;

    public String mVideoDetailStr;
    public int mVideoWidth;

    public String mSubscriptionStr;
    public SubscribeSource mSubscribeItem;

    public String mGodCommentStr;
    public List<CommentItem> mGodCommentList;
    public int mGroupSource;

    public String mFunctionDirectStr;
    public FunctionDirect mFunctionDirect;

    public JSONObject mRepostForumJson;
    public OpinionForumBean mRepostForum;

    // block_words
    public List<DislikeWord> mBlockWordsList;
    public String mBlockWordsStr;

    public int mWrapType;

    public boolean mDetailLoadUrlSilenced;
    public String mDetailLoadUrlSilencedUrl;
    public double mDetailOriginalDelay;
    public boolean mDetailContentFold;

    public boolean mEnableVideoShareDownload;

    public boolean mIsImmersive = false;

    /**
     * Starts non-null so that buildExtJson always writes "action_control". fillFromJson replaces
     * it only when Gson returns an object.
     */
    public ActionSwitch mActionControl = new ActionSwitch();

    public boolean mEnablePostPathAd = false;
    public String mAuthorId;
    public String authorVerify;
    public AuthorVerifyInfo authorVerifyInfo;
    public ImageInfo mAuthorAvatar;
    public String mAuthorBriefIntro;

    public String shareImageUrl;

    public int mDetailType;
    public int mUserSubscription;
    public long followCount = 0L;
    public long flowerCount = 0L;

    public BuzzShareBase shareModel;
    public UploadTarget ugcUploadTask;
    public String backgroundUrl = "";
    public String pendantUrl = "";

    public String displayViewCount;
    public int mShowGidArticleCard;

    public long mWebTcLoadTime;
    public long mWebTypeLoadTime;
    public long mWebTypeTryLoadTime;

    public boolean isHeloData = false;
    public int initialStatus = -1;
    public boolean mHasEditPerm = false;
    /**
     * These three share-image fields change only in parseHeloData, and only when it gets non-empty
     * image URLs. "NO_IMAGE_URL" is the same marker that getImageUrl returns when no image exists.
     */
    public String mShareImageUrls = "NO_IMAGE_URL";
    public String mCurrentImageMimeType = "image/jpeg";
    public String mCurrentGifUri = "";

    public String whatsAppShareToContactPhone;
    /**
     * Wrapped in an ArrayList because fillFromJson clears and refills these lists. The fixed-size
     * list from Arrays.asList would throw UnsupportedOperationException on clear.
     */
    public List<String> bottomActions = new ArrayList<>(Arrays.asList(new String[]{"digg", "comment", "share"}));
    public List<String> bottomInfoItems = new ArrayList<>(Arrays.asList(new String[]{"publish-time", "source",
            "comment"}));
    public String lastPublishTimeText = "";
    /**
     * May hold null entries: fillFromJson adds null for any "url_preview_list" element that is not
     * an object, so positions still match the server array.
     */
    public List<ArticleSourceInfo> mUrlPreviewModelList;
    public long adCreativeId = 0L;

    public LabelInfo mAnchorInfo;

    /**
     * Returns true when either the raw string is non-empty or the parsed list has entries. A
     * non-empty string is enough even if parseGodComments failed to build the list.
     */
    public final boolean hasGodComments() {
        return !TextUtils.isEmpty(mGodCommentStr) || (mGodCommentList != null && mGodCommentList.size() > 0);
    }

    /**
     * Builds a CommentItem from one server comment object and stores it in mComment only at the
     * end, so an early return or exception leaves mComment as it was. fillFromJson nulls it first.
     */
    public final void parseComment(JSONObject data_obj) throws JSONException {
        CommentItem comment = new CommentItem();
        // getLong throws JSONException when "comment_id" is missing or not numeric. fillFromJson
        // catches that and keeps mComment null.
        comment.mId = (data_obj.getLong("comment_id"));
        // Ids of zero or less mean there is no real comment, so nothing is stored.
        if (comment.mId <= 0) {
            return;
        }
        comment.mPublishTime = (data_obj.optLong("create_time"));
        comment.mUserId = (data_obj.optLong("user_id"));
        comment.mUserName = (data_obj.optString("screen_name"));
        comment.mAvatar = (data_obj.optString("avatar_url"));
        comment.mContent = (data_obj.optString("text"));
        comment.mDiggCount = (data_obj.optInt("digg_count"));
        comment.mBuryCount = (data_obj.optInt("bury_count"));
        comment.mUserDigg = (data_obj.optInt("user_digg") > 0);
        comment.mUserBury = (data_obj.optInt("user_bury") > 0);

        comment.mId = (data_obj.optLong("comment_id"));
        comment.mCommentCount = (data_obj.optInt("reply_count"));
        comment.mUserId = (data_obj.optLong("user_id"));
        comment.mAvatar = (data_obj.optString("avatar_url"));
        comment.mUserName = (data_obj.optString("user_name"));
        comment.mUserVerified = (data_obj.optBoolean("user_verified"));
        // Keeps the count consistent with the user's own like. For example, user_digg 1 with
        // digg_count 0 gives mUserDigg true and a count raised to 1.
        if (comment.mUserDigg && comment.mDiggCount <= 0) {
            comment.mDiggCount = 1;
        }
        this.mComment = comment;
    }

    /**
     * Matches "image/gif" case-insensitively against each entry's mime type. A null or empty list
     * gives false, and the first match returns right away.
     */
    public final boolean containsGif(List<ImageInfo> imageInfoList) {
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                if (((ImageInfo) imageInfoList.get(i)).mMimeType.equalsIgnoreCase("image/gif")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isDetailType7() {
        return mDetailType == 7;
    }

    public final boolean isDetailType9() {
        return mDetailType == 9;
    }

    public final boolean hasTopics() {
        return mTopicList != null && !mTopicList.isEmpty();
    }

    /**
     * Falls back in this order: first image of mImageInfoList, then mLargeImage, then
     * mMiddleImage. The list entry is taken without the emptiness check the two single images get.
     */
    public final String getImageUrl() {
        String imageUrl = null;
        if (mImageInfoList != null && mImageInfoList.size() != 0) {
            imageUrl = ImageInfo.getUrlFromImageInfo((ImageInfo) mImageInfoList.get(0), false);
        } else if (mLargeImage != null && !TextUtils.isEmpty(ImageInfo.getUrlFromImageInfo(mLargeImage, false))) {
            imageUrl = ImageInfo.getUrlFromImageInfo(mLargeImage, false);
        } else if (mMiddleImage != null && !TextUtils.isEmpty(ImageInfo.getUrlFromImageInfo(mMiddleImage, false))) {
            imageUrl = ImageInfo.getUrlFromImageInfo(mMiddleImage, false);
        }
        // Never returns null. The "NO_IMAGE_URL" marker stands in when no source gave a URL.
        return imageUrl == null ? "NO_IMAGE_URL" : imageUrl;
    }

    /**
     * Writes a subset of this item's state, plus a few inherited fields, into one JSON object and
     * stores its text in mExtJson. If any put throws JSONException, the catch leaves mExtJson
     * unchanged.
     */
    public final void buildExtJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key instead of storing null, so unset
            // string fields are simply absent from the output.
            json.put("comscore_track_url", comScoreTrackUrl);
            json.put("impression_timestamp", mImpressionTimestamp);
            json.put("reason", mRecommendReason);
            json.put("user_like", mUserLike);
            json.put("like_count", mLikeCount);
            json.put("detail_type", mDetailType);
            json.put("smart_view_type", mSmartViewType);
            json.put("view_count", mViewCount);
            json.put("show view count", showViewCount);
            json.put("activity_link", mActivityLink);
            json.put("activity_text", mActivityText);
            json.put("recommend_count", mRecommendCount);
            json.put("read_count", mReadCount);
            json.put("video_detail_str", mVideoDetailStr);
            json.put("top_comments", mGodCommentStr);
            json.put("subscription", mSubscriptionStr);
            json.put("author", mAuthorJson);
            json.put("detail_original_delay", mDetailOriginalDelay);
            json.put("detail_content_fold", mDetailContentFold);
            json.put("detail_load_url_silenced", mDetailLoadUrlSilenced);
            json.put("silence_load_url", mDetailLoadUrlSilencedUrl);
            json.put("toolbar_type", mToolbarStyle);
            json.put("show_option_button", mShowDetailOptionButton);
            json.put("display_time", mDisplayTime);
            json.put("list_style", mListStyle);
            json.put("favor_list_style", mFavorListStyle);
            json.put("group_source", mGroupSource);
            json.put("function_direct", mFunctionDirectStr);
            json.put("media_id", mMediaId);
            json.put("delete", mDeleted);
            json.put("permission_status", mPermissionStatus);
            json.put("dropped", mDropped);
            json.put("share_count", mShareCount);
            json.put("repost_count", mRepostCount);
            json.put("repost_layer", mRepostLevel);
            json.put("impr_id", mImprId);
            json.put("article_class", mArticleClass);
            json.put("article_sub_class", mArticleSubClass);
            json.put("app_transcode_rule", mArticleTransCodeRules);

            json.put("root_item", mRepostArticleJson);
            json.put("root_forum", mRepostForumJson);

            json.put("preload_client_transcode", mIsPreloadedNativeTransCode);

            json.put("log_pb", mLogPb);
            json.put("avatar_clickable", mLiveVideoAvatarClickable);
            json.put("dislike_words", mBlockWordsStr);
            json.put("enable_post_patch_ad", mEnablePostPathAd);
            json.put("share_image_url", shareImageUrl);
            json.put("user_subscription", mUserSubscription);
            json.put("publish_time_text", lastPublishTimeText);

            json.put("display_view_count", displayViewCount);
            json.put("display_comment_count", displayCommentCount);
            // The button arrays reflect the current lists, which are either the defaults or
            // whatever fillFromJson last read from the server.
            json.put("bottom_left_buttons", new JSONArray(bottomInfoItems));
            json.put("bottom_right_buttons", new JSONArray(bottomActions));
            // The partner object is nested only when one exists, and only its description, button
            // text and profile URL are kept.
            if (pgcPartner != null) {
                PgcPartner pgcPartner = this.pgcPartner;
                JSONObject partnerJSON = new JSONObject();
                partnerJSON.put("description", pgcPartner.getDescription());
                partnerJSON.put("enter_button", pgcPartner.getEnterBtnText());
                partnerJSON.put("profile_url", pgcPartner.getProfileUrl());
                json.put("pgc_partner", partnerJSON);
            }
            if (mActionControl != null) {
                // Stores the two switches under the keys "1" and "2": comment enabled first, then
                // share enabled.
                JSONObject actionObj = new JSONObject();
                actionObj.put("1", mActionControl.getEnableComment());
                actionObj.put("2", mActionControl.isShareEnabled());
                json.put("action_control", actionObj);
            }

            if (mUrlPreviewModelList != null) {
                // The list goes through Gson to JSON text and is then re-parsed into a JSONArray,
                // so it is embedded as a nested array rather than as a quoted string.
                json.put("url_preview_list", new JSONArray(GsonProvider.getGson().toJson(mUrlPreviewModelList)));
            }

            // Unlike most fields, these two are always present, defaulting to "" when null.
            json.put("rich_content", mRichContentStr == null ? "" : mRichContentStr);
            json.put("rich_title", mRichTitle == null ? "" : mRichTitle);

            // Null topics are skipped. Each remaining topic is converted by AndroidUtils.toJsonObj
            // before being added under "forum_list".
            if (mTopicList != null) {
                JSONArray jsonArray = new JSONArray();
                for (BuzzTopic buzzTopic : mTopicList) {
                    if (buzzTopic != null) {
                        jsonArray.put(AndroidUtils.toJsonObj(buzzTopic));
                    }
                }
                json.put("forum_list", jsonArray);
            }

            // Reached only when every put succeeded.
            this.mExtJson = json.toString();
        } catch (JSONException e) {
        }
    }

    /**
     * Makes a lightweight ARTICLE item with id 0 that carries only a share URL and a title, as
     * used by createArticle.
     */
    public Article(String url, String title) {
        super(ItemType.ARTICLE, 0L);
        this.mShareUrl = url;
        this.mTitle = title;
    }

    /**
     * Delegates with a null share URL.
     */
    public Article(long groupId, long itemId, int itemType) {
        this(groupId, itemId, itemType, null);
    }

    /**
     * Passes the ids and item type to SpipeItem and stores the share URL as given.
     */
    public Article(long groupId, long itemId, int itemType, String url) {
        super(ItemType.ARTICLE, groupId, itemId, itemType);
        this.mShareUrl = url;
        comScoreTrackUrl = null;
    }

    /**
     * Matches exactly the two detail types 10001 and 10002. Note that 10002 is also one of the
     * types in isSpecialDetailType.
     */
    public static boolean isLiveType(int detailType) {
        return detailType == 10002 || detailType == 10001;
    }

    /**
     * Builds a share-only article through the two-argument constructor and turns app links off.
     */
    public static Article createArticle(String appShareUrl, String title, boolean isHeloUrl) {
        Article article = new Article(appShareUrl, title);
        article.shareUrlPrefix = null;
        article.mUseAppLink = false;
        return article;
    }

    /**
     * Parses the reposted article ("root_item") or forum ("root_forum").
     */
    public final void parseRepost(Context context, JSONObject obj, Locale locale) {
        // Any exception, such as malformed forum JSON, is passed to ArticleHost.onError below
        // rather than thrown to the caller.
        try {
            // "root_item" wins: when both keys exist, "root_forum" is never read.
            if (obj.has("root_item")) {
                mRepostArticleJson = obj.optJSONObject("root_item");
                if (mRepostArticleJson != null) {
                    long mGroupId = mRepostArticleJson.optLong("group_id");
                    long mItemId = mRepostArticleJson.optLong("item_id");
                    int mAggrType = mRepostArticleJson.optInt("aggr_type");
                    // Missing ids default to 0 through optLong and optInt. The nested article then
                    // gets a full fillFromJson pass of its own, but not a parseRepost pass.
                    mRepostArticle = new Article(mGroupId, mItemId, mAggrType);
                    mRepostArticle.fillFromJson(context, mRepostArticleJson, locale);
                    mHasRepost = 1;
                }
            } else if (obj.has("root_forum")) {
                // The forum's JSON text is parsed by Gson into an OpinionForumBean through a
                // TypeToken.
                String value = obj.optString("root_forum");
                if (value != null) {
                    mRepostForum = GsonProvider.getGson().fromJson(value, new TypeToken<OpinionForumBean>() {
                    }.getType());
                }

                // The repost flag and raw forum JSON are set only when Gson returned a bean.
                if (mRepostForum != null) {
                    mHasRepost = 1;
                    mRepostForumJson = obj.optJSONObject("root_forum");

                    JSONObject jsonForumBackground = mRepostForumJson.optJSONObject("background");
                    mRepostForum.setBackground(ImageInfo.fromJson(jsonForumBackground, false));
                    // Copies this article's mImprId, so the forum gets the impression id only if
                    // fillFromJson ran before parseRepost.
                    mRepostForum.setImprId(mImprId);
                }
            }
        } catch (Exception e) {
            try {
                // If no ArticleHost is registered, getFirst's failure is swallowed as well.
                ServiceRegistry.getFirst(ArticleHost.class).onError(e);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Fills this article from one feed item object, resetting the image, comment and list-field
     * state first. Later steps depend on earlier ones, such as the video size fallback on
     * large_image and buildTransCode on title, images and author.
     */
    @Override
    public void fillFromJson(Context context, JSONObject obj, Locale locale) {
        // Base-class fields are filled first. The user_like and like_count reads below overwrite
        // the inherited values only when those keys exist.
        super.fillFromJson(context, obj, locale);

        // Defaults to -1 when "article_status" is missing.
        heloCardStatus = obj.optInt("article_status", -1);
        comScoreTrackUrl = obj.optString("comscore_track_url");

        // Assigned only when the key exists, so an earlier value survives a refill without it.
        if (obj.has("enable_video_share_download")) {
            mEnableVideoShareDownload = obj.optBoolean("enable_video_share_download");
        }
        this.mSource = obj.optString("source");
        // Non-breaking spaces (U+00A0) become plain spaces before trimming, so they don't survive
        // as visible padding.
        if (!TextUtils.isEmpty(mSource)) {
            // replace non-breaking spaces
            mSource = mSource.replace('\u00A0', ' ').trim();
        }
        this.mTitle = obj.optString("title");
        this.mSrcUrl = obj.optString("url");
        this.mDisplayUrl = obj.optString("display_url");
        this.mDisplayTitle = obj.optString("display_title");
        this.mCity = obj.optString("city");
        this.mKeywords = obj.optString("keywords");
        this.mPublishTime = obj.optLong("publish_time");
        this.mHot = obj.optInt("hot");
        this.mHasImage = obj.optBoolean("has_image");
        this.mAbstract = obj.optString("abstract");
        // optInt gives 0 when the key is missing, which replaces the -1 initializer.
        this.mListStyle = obj.optInt("list_style");
        this.mGroupSource = obj.optInt("group_source");
        this.mUserSubscription = obj.optInt("user_subscription");
        this.mHasEditPerm = obj.optBoolean("has_edit_permission", false);

        this.initialStatus = obj.optInt("initial_article_status", -1);
        // For example, a modify_time of 1700 is kept, while a missing key (default -1) or a value
        // of -5 becomes null.
        this.mLastEditTime = obj.optLong("modify_time", -1L);
        if (mLastEditTime < 0L) {
            mLastEditTime = null;
        }
        // Image state is cleared before parsing so that an item without "image_list" doesn't keep
        // images from an earlier fill.
        this.mImageList = "";
        this.mImageInfoList = null;
        try {
            // The host callback runs after mListStyle is known and the image fields are cleared,
            // but before any images, comments or video are parsed. Any exception, including a
            // missing host, is ignored.
            ServiceRegistry.getFirst(ArticleHost.class).onArticleUpdated(mListStyle, this);
        } catch (Exception ignored) {
        }
        {
            // A non-object entry makes parseImageInfoList throw. The exception is ignored and
            // mImageInfoList stays null.
            if (obj.has("image_list")) {
                try {
                    JSONArray image_obj_arr = obj.optJSONArray("image_list");
                    parseImageList(image_obj_arr);
                } catch (Exception ignored) {
                }
            }


            try {
                JSONArray galleryObjArr = obj.optJSONArray("gallery");
                if (galleryObjArr != null) {
                    ArrayList<GalleryItem> list = new ArrayList<>();
                    int length = galleryObjArr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject objGalleryEntry = galleryObjArr.getJSONObject(i);
                        JSONObject objImage = objGalleryEntry.optJSONObject("image");
                        ImageInfo imageInfo = ImageInfo.fromJson(objImage, false);
                        String gallery_description = objGalleryEntry.optString("description", "");
                        GalleryItem mGalleryInfoModel = new GalleryItem(gallery_description, imageInfo);
                        // A GalleryItem is built for every entry, but only those with a parsed
                        // image are kept.
                        if (imageInfo != null) {
                            list.add(mGalleryInfoModel);
                        }
                    }
                    if (!list.isEmpty()) {
                        mGalleryStr = galleryObjArr.toString();  // save str
                        this.mGallery = list; // set list
                    }
                }
            } catch (Exception e) {
                try {
                    ServiceRegistry.getFirst(ArticleHost.class).onError(e);
                } catch (Exception ignored) {
                }
            }


            // The comment state is reset first so that an item without "comment" clears any
            // earlier comment.
            mCommentJson = "";
            this.mComment = null;
            if (obj.has("comment")) {
                try {
                    // getJSONObject throws for a non-object value. The catch then leaves mComment
                    // null and mCommentJson empty.
                    JSONObject commentObj = obj.getJSONObject("comment");
                    parseComment(commentObj);
                    if (this.mComment != null) {
                        mCommentJson = commentObj.toString();
                    }
                } catch (Exception ignored) {

                }
            }

            mLargeImageJson = "";
            this.mLargeImage = null;
            if (obj.has("large_image")) {
                try {
                    JSONObject image_obj = obj.getJSONObject("large_image");
                    if (image_obj != null) {
                        // Large images are parsed with true as the second argument of
                        // ImageInfo.fromJson, while middle, gallery, list and avatar images use
                        // false.
                        this.mLargeImage = ImageInfo.fromJson(image_obj, true);
                        if (this.mLargeImage != null) {
                            mLargeImageJson = image_obj.toString();
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            mMiddleImageJson = "";
            this.mMiddleImage = null;
            if (obj.has("middle_image")) {
                try {
                    JSONObject obj_middle = obj.getJSONObject("middle_image");
                    this.mMiddleImage = ImageInfo.fromJson(obj_middle, false);
                    if (mMiddleImage != null) {
                        mMiddleImageJson = obj_middle.toString();
                    }
                } catch (Exception ignored) {

                }
            }

            // mBrief changes only when "abstract" exists, unlike mAbstract, which is reset to ""
            // when the key is missing.
            if (obj.has("abstract")) {
                this.mBrief = obj.optString("abstract");
            }


            this.mGroupType = obj.optInt("group_type");
            this.mSubjectLabel = obj.optString("subject_label");
            this.mItemVersion = obj.optLong("item_version");
            this.mSubjectGroupId = obj.optLong("subject_group_id");

            this.mArticleType = obj.optInt("article_type");
            this.mArticleSubType = obj.optInt("article_sub_type");
            this.mArticleUrl = obj.optString("article_url");

            this.mArticleAltUrl = obj.optString("article_alt_url");
            this.mPreloadWeb = obj.optInt("preload_web");
            // Any positive "ban_comment" value disables comments.
            this.mBanComment = obj.optInt("ban_comment") > 0;
            this.mNatantLevel = obj.optInt("natant_level");
            this.mGroupFlags = obj.optInt("group_flags");
            this.mTcHeadText = obj.optString("tc_head_text");

            mOpenUrl = obj.optString("open_url");
            mAppSchema = obj.optString("outer_schema");
            mOpenPageUrl = obj.optString("open_page_url");

            this.mViewCount = obj.optLong("view_count");
            // Recomputed on every fill from the raw view count using the context's resources.
            this.displayViewCount = CountFormatter.formatCompact(context, mViewCount);

            this.mArticleClass = obj.optString("article_class");
            this.mArticleSubClass = obj.optString("article_sub_class");
            this.mLogPb = obj.optString("log_pb");
            this.mImprId = obj.optString("impr_id");

            JSONObject activityInfo = obj.optJSONObject("activity_info");
            // Activity link and text are overwritten only when "activity_info" is an object.
            if (activityInfo != null) {
                this.mActivityLink = activityInfo.optString("url");
                this.mActivityText = activityInfo.optString("text");
            }

            this.mRecommendCount = obj.optLong("recommend_count");
            this.mReadCount = obj.optLong("read_count");

            mDetailContentFold = obj.optBoolean("detail_content_fold");
            // The delay is read as a long and stored in a double field.
            mDetailOriginalDelay = obj.optLong("detail_original_delay");
            mDetailLoadUrlSilenced = obj.optBoolean("detail_load_url_silenced");
            mDetailLoadUrlSilencedUrl = obj.optString("silence_load_url");

            this.mLiveVideoAvatarClickable = obj.optBoolean("avatar_clickable",
                    false);

            // Defaults to true when the key is missing, unlike most flags here, which default to
            // false.
            this.mEnablePostPathAd = obj.optBoolean("enable_post_patch_ad", true);
            this.mShowGidArticleCard = obj.optInt("campaign_recall", 0);

            // 视频文章的信息
            JSONObject videoObj = obj.optJSONObject("video");
            // setVideoDetail replaces mVideo when the "video" object parses. mVideoDetailStr is
            // assigned here first, so it holds the raw text even if that parse fails.
            if (videoObj != null) {
                this.mVideoDetailStr = videoObj.toString();
                setVideoDetail(mVideoDetailStr);
            } else if (mListStyle == 13) {
                // 视频文章缺失视频信息
                if (this.mLargeImage != null) {
                    // This size fallback depends on large_image having been parsed above in this
                    // method.
                    mVideo.width = this.mLargeImage.mWidth;
                    mVideo.height = this.mLargeImage.mHeight;
                }
            }

            JSONArray godCommentArr = obj.optJSONArray("top_comments");
            // Top comments, dislike words, subscription and author are parsed only when present.
            // When absent, their earlier strings and parsed values stay.
            if (godCommentArr != null && godCommentArr.length() > 0) {
                this.mGodCommentStr = godCommentArr.toString();// save str
                this.parseGodComments(this.mGodCommentStr);
            }

            JSONArray dislikeArr = obj.optJSONArray("dislike_words");
            if (dislikeArr != null && dislikeArr.length() > 0) {
                this.mBlockWordsStr = dislikeArr.toString();// save str
                this.parseBlockWords(this.mBlockWordsStr);
            }

            JSONObject subscriptionObj = obj.optJSONObject("subscription");
            if (subscriptionObj != null) {
                this.mSubscriptionStr = subscriptionObj.toString();// save str
                this.parseSubscribe(this.mSubscriptionStr);
            }

            JSONObject authorObj = obj.optJSONObject("author");
            if (authorObj != null) {
                this.mAuthorJson = authorObj.toString(); // save str
                this.parseAuthor(mAuthorJson);
            }

            // Missing keys give detail type 1 and smart view type 2.
            this.mDetailType = obj.optInt("detail_type", 1);
            this.mSmartViewType = obj.optInt("smart_view_type", 2);
            if (obj.has("user_like")) {
                this.mUserLike = obj.optBoolean("user_like");
            }
            if (obj.has("like_count")) {
                this.mLikeCount = obj.optInt("like_count");
            }


            this.mRecommendReason = obj.optString("reason");


            mListFields = new ListFields();
            try {
                JSONObject objHighLight = obj.optJSONObject("highlight");
                if (objHighLight != null) {
                    // Each range list is checked by parseHighlightRanges. A rejected list becomes
                    // null without affecting the other.
                    mListFields.titleRanges = parseHighlightRanges(objHighLight.optJSONArray("title"));
                    mListFields.abstractRanges = parseHighlightRanges(objHighLight.optJSONArray("abstract"));
                }

            } catch (Exception ignored) {

            }

            mListFields.tip = obj.optInt("tip");


            if (obj.has("reback_flag")) {
                this.mRebackFlag = obj.optInt("reback_flag");
            }

            this.mToolbarStyle = obj.optInt("toolbar_type");
            this.mShowDetailOptionButton = obj.optInt("show_option_button", 1);
            this.mDisplayTime = obj.optLong("display_time");
            // The shared formatter is created lazily with the context of the first caller and
            // reused by every later fill.
            if (RelativeTimeFormatter.instance == null) {
                RelativeTimeFormatter.instance = new RelativeTimeFormatter(context);
            }
            this.mDisplayTimeStr = RelativeTimeFormatter.instance.formatRelativeTime(mDisplayTime);

            JSONObject functionDirect = obj.optJSONObject("function_direct");
            if (functionDirect != null) {
                // Built by hand from two keys even though FunctionDirect also carries Gson names.
                FunctionDirect fd = new FunctionDirect();
                fd.subTitle = functionDirect.optString("sub_title");
                fd.buttonText = functionDirect.optString("button_text");
                this.mFunctionDirect = fd;
                this.mFunctionDirectStr = functionDirect.toString();
            }

            JSONObject articleTagJSONObject = obj.optJSONObject("article_tag");
            if (articleTagJSONObject != null) {
                // A missing "style" gives 0.
                ArticleTag articleTag = new ArticleTag();
                articleTag.text = articleTagJSONObject.optString("text");
                articleTag.style = articleTagJSONObject.optInt("style", 0);
                this.mArticleTag = articleTag;
            }

            this.mMediaId = obj.optLong("media_id");

            // Any positive value counts as true.
            this.mDeleted = obj.optInt("delete") > 0;
            this.mDropped = obj.optInt("dropped") > 0;

            this.mShareCount = obj.optInt("share_count", 0);
            this.mRepostLevel = obj.optInt("repost_layer", 0);
            this.mRepostCount = obj.optInt("repost_count", 0);

            // Must stay after title, publish time, image list, author and article URL are read,
            // because buildTransCode copies those fields.
            buildTransCode(obj);
            this.mRichTitle = obj.optString("rich_title", "");
            this.mRichContentStr = obj.optString("rich_content", "");
            if (!TextUtils.isEmpty(mRichContentStr)) {
                // mRichSpan is replaced only when the rich content text parses as a RichSpan.
                parseRichSpan(mRichContentStr);
            }
            // optString returns the array's JSON text, which parseTopicList hands to Gson.
            String topicsString = obj.optString("forum_list");
            if (!TextUtils.isEmpty(topicsString)) {
                parseTopicList(topicsString);
            }
            String actionSwitch = obj.optString("action_control");
            // Gson returns null for the empty string that optString gives for a missing key, so
            // the existing switch object is kept.
            ActionSwitch actionSwitchObj = GsonProvider.getGson().fromJson(actionSwitch, ActionSwitch.class);
            if (actionSwitchObj != null) {
                this.mActionControl = actionSwitchObj;
            }

            try {
                // These three Gson blocks catch only JsonSyntaxException and print it. The field
                // is left as it was on failure.
                JSONObject musicObj = obj.optJSONObject("song_item");
                if (musicObj != null) {
                    this.buzzMusic = GsonProvider.getGson().fromJson(musicObj.toString(), BuzzMusic.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            try {
                JSONObject locationObj = obj.optJSONObject("location_info");
                if (locationObj != null) {
                    this.locationInfo = GsonProvider.getGson().fromJson(locationObj.toString(), LocationInfo.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            try {
                JSONObject groupPermObj = obj.optJSONObject("group_permission_config");
                if (groupPermObj != null) {
                    this.groupPermission = GsonProvider.getGson().fromJson(groupPermObj.toString(), BuzzGroupPermission.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            try {
                ArticleHost articleHost = ServiceRegistry.getFirstOrNull(ArticleHost.class);
                // a missing "root_item" throws here and leaves mHasRepost unchanged
                JSONObject repostObj = obj.optJSONObject("root_item");
                // On success this Gson model is stored separately from the Article that
                // parseRepost builds from the same key.
                this.repostArticleModel = GsonProvider.getGson().fromJson(repostObj.toString(), BuzzArticle.class);
                this.mHasRepost = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The default left-side items are replaced only by a non-empty server array.
            JSONArray jsonArrayBtnInfo = obj.optJSONArray("bottom_left_buttons");
            if (jsonArrayBtnInfo != null && jsonArrayBtnInfo.length() > 0) {
                bottomInfoItems.clear();
                for (int i = 0; i < jsonArrayBtnInfo.length(); i++) {
                    bottomInfoItems.add(jsonArrayBtnInfo.optString(i));
                }
            }

            JSONObject partnerObj = obj.optJSONObject("pgc_partner");
            if (partnerObj != null) {
                this.pgcPartner = GsonProvider.getGson().fromJson(partnerObj.toString(), PgcPartner.class);
            }

            this.lastPublishTimeText = obj.optString("publish_time_text");
            // An empty or missing array leaves mUrlPreviewModelList as it was.
            JSONArray urlPreviewDataArr = obj.optJSONArray("url_preview_list");
            if (urlPreviewDataArr != null && urlPreviewDataArr.length() > 0) {
                mUrlPreviewModelList = new ArrayList<>();
                for (int i = 0; i < urlPreviewDataArr.length(); i++) {
                    JSONObject urlPre = urlPreviewDataArr.optJSONObject(i);
                    ArticleSourceInfo source = null;
                    if (urlPre != null) {
                        source = GsonProvider.getGson().fromJson(urlPre.toString(), ArticleSourceInfo.class);
                    }
                    mUrlPreviewModelList.add(source);
                }
            }

            this.adCreativeId = obj.optLong("creative_id");
            // Items without a "video" object return here, so the PGC status, share image URL,
            // right-side buttons and showViewCount below keep their earlier values.
            JSONObject videoObj2 = obj.optJSONObject("video");
            if (videoObj2 == null) {
                return;
            }

            // videoObj and videoObj2 come from the same "video" key, so both are non-null at this
            // point.
            this.isPgc = videoObj.has("video_status");
            if (isPgc) {
                articleStatus = videoObj2.optInt("article_status");
                // optString turns a numeric 1 into "1", so a video_status of 1 or "1" both count
                // as playable, while 0 or "2" do not.
                isPgcCanPlay = "1".equals(videoObj2.optString("video_status"));
                articleStatusText = videoObj2.optString("article_status_text");
                confirmReason = videoObj2.optString("confirm_reason");
                reasonType = videoObj2.optInt("reason_type");
            }
            this.shareImageUrl = obj.optString("share_image_url");
            JSONArray jsonArrayStatInfo = obj.optJSONArray("bottom_right_buttons");
            // The default right-side actions are replaced only by a non-empty server array.
            if (jsonArrayStatInfo != null && jsonArrayStatInfo.length() > 0) {
                bottomActions.clear();
                for (int i = 0; i < jsonArrayStatInfo.length(); i++) {
                    bottomActions.add(jsonArrayStatInfo.optString(i));
                }
            }

            // The flag depends only on whether the key exists: a "view_count" of 0 still shows the
            // count.
            if (obj.has("view_count")) {
                this.showViewCount = true;
            } else {
                this.showViewCount = false;
            }
        }
    }

    /**
     * Marks the article as Helo data, applies the share image info and fills the article from JSON.
     *
     * @param context   Android 上下文
     * @param obj       数据对象
     * @param locale    当前地域
     * @param protoData share image info
     */
    public final void parseHeloData(Context context, JSONObject obj, Locale locale, ShareImageData protoData) {
        // Marks the item and copies the share-image fields before the fill. Without non-empty
        // image URLs the default markers stay.
        this.isHeloData = true;
        if (protoData != null && !TextUtils.isEmpty(protoData.imageUrls)) {
            this.mShareImageUrls = protoData.imageUrls;
            this.mCurrentImageMimeType = protoData.mimeType;
            this.mCurrentGifUri = protoData.gifUri;
        }
        fillFromJson(context, obj, locale);
    }

    /**
     * Entries for which ImageInfo.fromJson returns null are dropped. A non-object entry throws
     * JSONException out to the caller.
     */
    private List<ImageInfo> parseImageInfoList(JSONArray object) throws JSONException {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        int length = object.length();
        for (int i = 0; i < length; i++) {
            JSONObject objImage = object.getJSONObject(i);
            ImageInfo imageInfo = ImageInfo.fromJson(objImage, false);
            if (imageInfo != null) {
                imageInfoList.add(imageInfo);
            }
        }

        return imageInfoList;
    }

    /**
     * A null string is ignored. When parsing fails, the exception is printed, and both mVideo and
     * mVideoDetailStr keep their previous values.
     */
    public final void setVideoDetail(String videoObj) {
        if (videoObj == null) {
            return;
        }
        try {
            this.mVideo = VideoModel2.fromJson(videoObj);
            mVideoDetailStr = videoObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; fillFromJson passes the field's own value.
     * Empty or invalid JSON leaves the author fields unchanged.
     */
    public final void parseAuthor(String mAuthorJson) {
        if (StringUtils.isEmpty(mAuthorJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mAuthorJson);
            this.mAuthorName = (jsonObject.optString("name"));
            if (jsonObject.has("avatar")) {
                this.mAuthorAvatar = ImageInfo.fromJson(jsonObject.getJSONObject("avatar"), false);
            }
            if (jsonObject.has("anchor_label")) {
                mAnchorInfo = LabelInfo.parse(jsonObject.getJSONObject("anchor_label"));
            }
            mAuthorId = jsonObject.optString("author_id");
            this.authorVerify = jsonObject.optString("user_auth_info");
            // The verify info is derived from the raw "user_auth_info" string, which is "" when
            // the key is missing.
            this.authorVerifyInfo = AuthorVerifyUtils.parseAuthorVerifyInfo(authorVerify);
        } catch (Exception e) {
        }

    }

    /**
     * Copies share data into this article. A non-empty rich title sets both mRichTitle and mTitle
     * and also replaces mRichSpan; otherwise only the plain title is used.
     */
    public final void applyShareInfo(Sharable info) {
        if (!TextUtils.isEmpty(info.richTitle)) {
            this.mRichTitle = info.richTitle;
            this.mTitle = info.richTitle;
            this.mRichSpan = info.richSpan;
        } else {
            this.mTitle = info.title;
        }
        this.mAbstract = info.abstractText;
        this.mShareUrl = info.shareUrl;
        this.mContent = info.content;

        // The same image URI becomes the image URL, the local URI and the info URL of a new large
        // image.
        this.mLargeImage = new ImageInfo(info.imageUri, null);
        mLargeImage.mLocalUri = info.imageUri;
        mLargeImage.mImageInfoUrl = info.imageUri;

        this.mAuthorName = info.authorName;
        this.mAuthorAvatar = new ImageInfo(info.authorAvatarUrl, null);
    }

    /**
     * Rebuilds mBlockWordsList from a JSON array string, keeping only the keys that are present in
     * each entry.
     */
    public final void parseBlockWords(String mBlockWordsStr) {
        if (mBlockWordsStr == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(mBlockWordsStr);

            // The stored string is replaced by the array's re-serialized form.
            this.mBlockWordsStr = jsonArray.toString();
            // An empty array returns before the clear, so an existing list of words is kept.
            if (jsonArray.length() <= 0) {
                return;
            }
            if (this.mBlockWordsList == null) {
                this.mBlockWordsList = new ArrayList<>();
            }
            this.mBlockWordsList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DislikeWord blockData = new DislikeWord();
                if (jsonObject.has("word_type")) {
                    blockData.word_type = jsonObject.optInt("word_type");
                }
                if (jsonObject.has("word_id")) {
                    blockData.word_id = jsonObject.optInt("word_id");
                }
                if (jsonObject.has("gid")) {
                    blockData.gid = jsonObject.optLong("gid");
                }
                if (jsonObject.has("word_str")) {
                    blockData.word_str = jsonObject.optString("word_str");
                }
                if (jsonObject.has("info")) {
                    blockData.info = jsonObject.optJSONObject("info");
                }
                // Every parsed word gets item type 5.
                blockData.mItemType = 5;
                this.mBlockWordsList.add(blockData);
            }
        } catch (Exception e) {
            // A failure on a later entry leaves the entries already added in the list.
            e.printStackTrace();
        }

    }

    public final void parseSubscribe(String subscribeItem) {
        if (subscribeItem == null) {
            return;
        }
        try {
            // Any Throwable from Gson is ignored, and the previous mSubscribeItem stays.
            this.mSubscribeItem = GsonProvider.getGson().fromJson(subscribeItem, SubscribeSource.class);
        } catch (Throwable e) {
            /* Ignored */
        }
    }

    /**
     * Same pattern as parseBlockWords: the string is re-serialized, an empty array keeps the old
     * list, and a failure leaves a partial list.
     */
    public final void parseGodComments(String godCommentStr) {
        if (godCommentStr == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(godCommentStr);

            this.mGodCommentStr = jsonArray.toString();
            if (jsonArray.length() <= 0) {
                return;
            }
            if (this.mGodCommentList == null) {
                this.mGodCommentList = new ArrayList<>();
            }
            this.mGodCommentList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CommentItem comment = new CommentItem();
                // Each entry fills a fresh CommentItem through its own readFromJson.
                comment.readFromJson(jsonObject);
                this.mGodCommentList.add(comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set only when at least one image parsed, so a list with no usable images leaves
     * mImageList, mImageInfoList and mIsGalleryGif unchanged.
     */
    public final void parseImageList(JSONArray imageListObj) throws JSONException {
        List<ImageInfo> imageInfoList = parseImageInfoList(imageListObj);
        if (!imageInfoList.isEmpty()) {
            this.mImageList = imageListObj.toString(); // save str
            this.mImageInfoList = imageInfoList;
            this.mIsGalleryGif = containsGif(mImageInfoList);
        }
    }

    /**
     * The Gson names cover deserialization elsewhere. fillFromJson fills this object by hand from
     * the same two keys.
     */
    public static class FunctionDirect {
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("sub_title")
        public String subTitle;
    }

    /**
     * Converts [start, length] pairs into [start, end] pairs; returns null for invalid, overlapping or more than 10 ranges.
     */
    public static int[] parseHighlightRanges(JSONArray arr) throws JSONException {
        // Example: [[2,3],[7,1]] gives [2,5,7,8]. [[2,3],[4,1]] gives null, because 4 starts
        // before the previous end 5. [[2,0]] gives null because of its zero length. More than 10
        // pairs, a null array or an empty array also give null.
        final int MAX_RANGES = 10;
        if (arr != null && arr.length() > 0) {
            final int len = arr.length();
            if (len <= MAX_RANGES) {
                int[] result = new int[2 * len];

                int lowIDx = 0;
                for (int i = 0; i < len; ++i) {
                    JSONArray lowAndLength = arr.getJSONArray(i);
                    // Each entry must be exactly a start and a length. Anything else rejects the
                    // whole list.
                    if (lowAndLength.length() != 2) {
                        return null;
                    }
                    int low = lowAndLength.getInt(0);
                    int high = low + lowAndLength.getInt(1);

                    // lowIDx holds the previous range's end, so ranges must be sorted and may
                    // touch but not overlap. For example, [[0,2],[2,3]] is accepted.
                    if (low < lowIDx) {
                        return null;
                    }
                    if (high <= low) {
                        return null;
                    }

                    // Pair i is stored at indexes 2i and 2i+1.
                    result[(i << 1)] = low;
                    result[(i << 1) + 1] = high;
                    lowIDx = high;
                }

                return result;
            }
        }
        return null;
    }

    /**
     * Builds the client transcode payload once from "app_transcode_rule" and the fields already
     * filled. The preload flag is refreshed on every call, even when the payload already exists.
     */
    public final void buildTransCode(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.has("preload_client_transcode")) {
            mIsPreloadedNativeTransCode = obj.optBoolean("preload_client_transcode",
                    this.mContentLoaded);
        }
        // An existing payload is never rebuilt, so refills with new rules keep the first one.
        if (this.mArticleTransCode != null) {
            return;
        }

        try {
            if (obj.has("app_transcode_rule")) {
                mArticleTransCodeRules = obj.getJSONObject("app_transcode_rule");
                // An empty rule object counts as no rule: the rules field is nulled and no payload
                // is built.
                if (mArticleTransCodeRules.length() <= 0) {
                    mArticleTransCodeRules = null;
                    return;
                }

                mArticleTransCode = new JSONObject();
                if (mAuthorAvatar != null) {
                    mArticleTransCode.put("avatar", mAuthorAvatar.mImageInfoUrl);
                }
                mArticleTransCodeImageUrls = new JSONArray();
                if (mImageInfoList != null) {
                    for (ImageInfo info : mImageInfoList) {
                        mArticleTransCodeImageUrls.put(info.mImageInfoUrl);
                    }
                }

                mArticleTransCodeXpath = new JSONArray();
                // The rule object is wrapped as the single element of the "XPaths" array.
                mArticleTransCodeXpath.put(mArticleTransCodeRules);

                mArticleTransCode.put("title", mTitle);
                mArticleTransCode.put("publish_time", mPublishTime);
                mArticleTransCode.put("image_urls", mArticleTransCodeImageUrls);
                mArticleTransCode.put("author", TextUtils.isEmpty(mAuthorName) ? "" : mAuthorName);
                mArticleTransCode.put("XPaths", mArticleTransCodeXpath);

                // assign base path (scheme and host, without port)
                {
                    String basePath = "";
                    String url = mArticleUrl;
                    if (url != null && url.length() > 0) {
                        {
                            int start = url.indexOf("//");
                            if (start == -1) {
                                start = 0;
                            } else {
                                start += 2;
                            }

                            int index = url.indexOf('/', start);
                            if (index < 0) {
                                index = url.length();
                            }
                            // Only a colon after the start position and before the cut is treated
                            // as a port separator.
                            int lo = url.indexOf(':', start);
                            if (lo > 0 && lo < index) {
                                index = lo;
                            }
                            basePath = url.substring(0, index < 0 ? 0 : index);
                        }
                    }
                    mArticleTransCode.put("base_path", basePath);
                }
            }
        } catch (Exception ignored) {

        }
    }

    public final void parseRichSpan(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // A syntax error is ignored and leaves mRichSpan as it was.
                this.mRichSpan = GsonProvider.getGson().fromJson(content, RichSpan.class);
            }
        } catch (JsonSyntaxException ignored) {
        }
    }

    /**
     * Local files use the video id with ".mp4", while remote ones use getVideoKey.
     */
    public final String getVideoFileName(boolean isLocal) {
        if (isLocal) {
            return mVideo.id + ".mp4";
        } else {
            return getVideoKey();
        }
    }

    public final String getVideoKey() {
        // For example, type "t", site "s" and id "9" give "t_s_9".
        return mVideo.type + "_" + mVideo.site + "_" + mVideo.id;
    }

    public final boolean isSpecialDetailType() {
        // Matches exactly the detail types 5, 6, 10002 and 100.
        return ((mDetailType == 5) || (mDetailType == 6) || (mDetailType == 10002) || (mDetailType == 100));
    }

    public final void parseTopicList(String topicsString) {
        try {
            Type type = new TypeToken<List<BuzzTopic>>() {
            }.getType();
            // Parse failures go to ArticleHost.onError, and mTopicList keeps its earlier value.
            mTopicList = GsonProvider.getGson().fromJson(topicsString, type);
        } catch (Exception e) {
            try {
                ServiceRegistry.getFirst(ArticleHost.class).onError(e);
            } catch (Exception ignored) {

            }
        }
    }

    public final boolean isUnavailable() {
        // A deleted item or a permission status of 403 both count as unavailable.
        return mDeleted || mPermissionStatus == 403;
    }

    @Override
    public final String getIdKey() {
        // Prefers the item id when it is positive. For example, item id 42 gives "i_42", while
        // item id 0 with group id 7 gives "g_7".
        return mItemId > 0 ? ("i_" + mItemId) : ("g_" + mGroupId);
    }

    /**
     * Filled by hand in fillFromJson, where a missing style becomes 0. The Gson names map the same
     * two keys.
     */
    public static final class ArticleTag {
        @SerializedName("style")
        public Integer style;
        @SerializedName("text")
        public String text;
    }
}
