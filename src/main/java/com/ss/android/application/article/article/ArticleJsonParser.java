/*
 * Fills an Article from JSON text. The text comes from two places: the article's own ext JSON
 * string, and four strings given to the constructor (an image array, a comment, a large image and
 * a middle image). fillArticle parses each source in its own try block, so a malformed source
 * skips only its own fields. Values go into Article fields or through its parse helpers. An
 * ArticleHost, looked up in ServiceRegistry, supplies the Context and Locale for repost parsing
 * and is told the list style. fillArticle is synchronized on the parser, so concurrent fills
 * through one parser run one at a time.
 */
package com.ss.android.application.article.article;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.application.article.video.PgcPartner;
import com.ss.android.buzz.ActionSwitch;
import com.ss.android.framework.image.manager.ImageInfo;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.app.RelativeTimeFormatter;
import com.ss.android.utils.kit.string.StringUtils;
import com.bytedance.i18n.cache.ServiceRegistry;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleJsonParser {
  /**
   * Raw JSON array text for parseImageList; a null or empty value leaves the image list cleared.
   */
  public String arrayJson;
  
  /**
   * Raw JSON object text for parseComment; it is copied to the article only when a comment
   * results.
   */
  public String commentJson;
  
  /**
   * Raw JSON object text for the large ImageInfo.
   */
  public String largeImageJson;
  
  /**
   * Raw JSON object text for the middle ImageInfo.
   */
  public String middleImageJson;
  
  /**
   * The strings are only stored here, and fillArticle does not change them, so one parser can fill
   * several articles with the same data.
   */
  public ArticleJsonParser(String paramString1, String paramString2, String paramString3, String paramString4) {
    this.arrayJson = paramString1;
    this.commentJson = paramString2;
    this.largeImageJson = paramString3;
    this.middleImageJson = paramString4;
  }
  
  /**
   * Order matters: the ext block runs first because the large-image step at the end reads the
   * mListStyle it sets.
   */
  public final synchronized void fillArticle(Article paramArticle) {
    // A null or empty mExtJson skips the whole ext block, and those fields keep their earlier
    // values; the image and comment steps below still run.
    if (!StringUtils.isEmpty(paramArticle.mExtJson))
      try {
        String str2;
        // Malformed ext text throws JSONException here, which skips every ext field and moves on
        // to the image list.
        JSONObject jSONObject = new JSONObject(paramArticle.mExtJson);
        // optString yields "" when the key is missing, so the ext fields after this one still get
        // parsed.
        paramArticle.comScoreTrackUrl = jSONObject.optString("comscore_track_url");
        paramArticle.mImpressionTimestamp = jSONObject.optLong("impression_timestamp");
        paramArticle.mRecommendReason = jSONObject.optString("reason");
        paramArticle.mUserLike = jSONObject.optBoolean("user_like");
        paramArticle.mLikeCount = jSONObject.optInt("like_count");
        paramArticle.mDetailType = jSONObject.optInt("detail_type");
        paramArticle.mSmartViewType = jSONObject.optInt("smart_view_type");
        // Read here but applied below, after the top comments are parsed.
        str2 = jSONObject.optString("video_detail_str");
        paramArticle.mViewCount = jSONObject.optLong("view_count");
        paramArticle.showViewCount = jSONObject.optBoolean("show view count");
        paramArticle.mImprId = jSONObject.optString("impr_id");
        paramArticle.mArticleClass = jSONObject.optString("article_class");
        paramArticle.mArticleSubClass = jSONObject.optString("article_sub_class");
        paramArticle.mLogPb = jSONObject.optString("log_pb");
        paramArticle.mActivityLink = jSONObject.optString("activity_link");
        paramArticle.mActivityText = jSONObject.optString("activity_text");
        paramArticle.mRecommendCount = jSONObject.optLong("recommend_count");
        paramArticle.mReadCount = jSONObject.optLong("read_count");
        paramArticle.mDetailOriginalDelay = jSONObject.optLong("detail_original_delay");
        paramArticle.mDetailContentFold = jSONObject.optBoolean("detail_content_fold");
        paramArticle.mDetailLoadUrlSilenced = jSONObject.optBoolean("detail_load_url_silenced");
        paramArticle.mDetailLoadUrlSilencedUrl = jSONObject.optString("silence_load_url");
        String str3 = jSONObject.optString("subscription");
        String str5 = jSONObject.optString("top_comments");
        String str4 = jSONObject.optString("dislike_words");
        String str1 = jSONObject.optString("forum_list");
        // Each nested string goes to its parse helper only when it is non-empty, so a missing key
        // (which gives "") calls nothing. The order is comments, video detail, subscription, block
        // words, then topics.
        if (!TextUtils.isEmpty(str5))
          paramArticle.parseGodComments(str5); 
        if (!TextUtils.isEmpty(str2))
          paramArticle.setVideoDetail(str2); 
        if (!TextUtils.isEmpty(str3))
          paramArticle.parseSubscribe(str3); 
        if (!TextUtils.isEmpty(str4))
          paramArticle.parseBlockWords(str4); 
        if (!TextUtils.isEmpty(str1))
          paramArticle.parseTopicList(str1); 
        paramArticle.mAuthorJson = jSONObject.optString("author");
        // optString returns a string, never null, so parseAuthor runs on every fill, with "" when
        // the key is missing.
        if (paramArticle.mAuthorJson != null)
          paramArticle.parseAuthor(paramArticle.mAuthorJson); 
        paramArticle.mToolbarStyle = jSONObject.optInt("toolbar_type");
        // A missing key gives 1 rather than 0.
        paramArticle.mShowDetailOptionButton = jSONObject.optInt("show_option_button", 1);
        paramArticle.mDisplayTime = jSONObject.optLong("display_time");
        // The formatter is created once and kept in the shared static field, and later fills reuse
        // it. Exceptions while creating it are ignored.
        if (RelativeTimeFormatter.instance == null)
          try {
            ArticleHost articleHost = ServiceRegistry.getFirst(ArticleHost.class);
            RelativeTimeFormatter relativeTimeFormatter = new RelativeTimeFormatter(null);
            RelativeTimeFormatter.instance = relativeTimeFormatter;
          } catch (Exception exception) {} 
        paramArticle.mDisplayTimeStr = RelativeTimeFormatter.instance.formatRelativeTime(paramArticle.mDisplayTime);
        // FunctionDirect is decoded only if it has not been built already, so later fills keep the
        // first decoded object.
        if (!TextUtils.isEmpty(paramArticle.mFunctionDirectStr) && paramArticle.mFunctionDirect == null) {
          str1 = paramArticle.mFunctionDirectStr;
          paramArticle.mFunctionDirect = GsonProvider.getGson().fromJson(str1, Article.FunctionDirect.class);
        } 
        // When list_style is present, it is stored and the host gets (style, article); exceptions
        // from the host are ignored. When it is absent, -1 marks the style as not given.
        if (jSONObject.has("list_style")) {
          paramArticle.mListStyle = jSONObject.optInt("list_style");
          try {
            ServiceRegistry.getFirst(ArticleHost.class).onArticleUpdated(paramArticle.mListStyle, paramArticle);
          } catch (Exception exception) {}
        } else {
          paramArticle.mListStyle = -1;
        } 
        // Same rule as list_style: -1 when the key is absent.
        if (jSONObject.has("favor_list_style")) {
          paramArticle.mFavorListStyle = jSONObject.optInt("favor_list_style");
        } else {
          paramArticle.mFavorListStyle = -1;
        } 
        paramArticle.mGroupSource = jSONObject.optInt("group_source");
        paramArticle.mMediaId = jSONObject.optLong("media_id");
        paramArticle.mDeleted = jSONObject.optBoolean("delete");
        // A missing permission_status gives -1, separate from a real 0.
        paramArticle.mPermissionStatus = jSONObject.optInt("permission_status", -1);
        paramArticle.mDropped = jSONObject.optBoolean("dropped");
        paramArticle.mShareCount = jSONObject.optInt("share_count");
        paramArticle.mRepostCount = jSONObject.optInt("repost_count");
        paramArticle.mRepostLevel = jSONObject.optInt("repost_layer");
        // Defaults: avatar_clickable is false and enable_post_patch_ad is true when missing.
        paramArticle.mLiveVideoAvatarClickable = jSONObject.optBoolean("avatar_clickable", false);
        paramArticle.mEnablePostPathAd = jSONObject.optBoolean("enable_post_patch_ad", true);
        paramArticle.displayViewCount = jSONObject.optString("display_view_count");
        paramArticle.displayCommentCount = jSONObject.optString("display_comment_count");
        // Decoded with Gson only when the object is present; otherwise pgcPartner keeps its
        // previous value.
        JSONObject jSONObject1 = jSONObject.optJSONObject("pgc_partner");
        if (jSONObject1 != null) {
          paramArticle.pgcPartner = GsonProvider.getGson().fromJson(jSONObject1.toString(), PgcPartner.class);
        } 
        // The same rule applies: a missing action_control leaves mActionControl unchanged.
        JSONObject jSONObject2 = jSONObject.optJSONObject("action_control");
        if (jSONObject2 != null) {
          paramArticle.mActionControl = GsonProvider.getGson().fromJson(jSONObject2.toString(), ActionSwitch.class);
        } 
        paramArticle.shareImageUrl = jSONObject.optString("share_image_url");
        paramArticle.lastPublishTimeText = jSONObject.optString("publish_time_text");
        // The list is cleared and refilled only for a non-empty array. For example, ["a","b"]
        // replaces the list with a and b, while a missing or empty array keeps the old items.
        JSONArray jSONArray = jSONObject.optJSONArray("bottom_left_buttons");
        if (jSONArray != null && jSONArray.length() > 0) {
          paramArticle.bottomInfoItems.clear();
          for (int i = 0; i < jSONArray.length(); i++)
            paramArticle.bottomInfoItems.add(jSONArray.optString(i)); 
        } 
        // parseRepost needs the host's Context and Locale. Any exception, including when no host
        // is found, skips only the repost fields.
        try {
          ArticleHost articleHost = ServiceRegistry.getFirst(ArticleHost.class);
          Context context = articleHost.getContext();
          Locale locale = articleHost.getLocale();
          paramArticle.parseRepost(context, jSONObject, locale);
        } catch (Exception exception) {}
        // Same rule as the left buttons: only a non-empty array replaces bottomActions.
        jSONArray = jSONObject.optJSONArray("bottom_right_buttons");
        if (jSONArray != null && jSONArray.length() > 0) {
          paramArticle.bottomActions.clear();
          for (int i = 0; i < jSONArray.length(); i++)
            paramArticle.bottomActions.add(jSONArray.optString(i)); 
        } 
        // Runs after repost parsing and before the rich content fields.
        paramArticle.buildTransCode(jSONObject);
        // optInt yields 0 if the value is not a number, so the rich content fields below are still
        // parsed.
        if (jSONObject.has("user_subscription"))
          paramArticle.mUserSubscription = jSONObject.optInt("user_subscription"); 
        // The "" default means parseRichSpan runs only when rich_content holds text.
        paramArticle.mRichContentStr = jSONObject.optString("rich_content", "");
        if (!TextUtils.isEmpty(paramArticle.mRichContentStr))
          paramArticle.parseRichSpan(paramArticle.mRichContentStr); 
        paramArticle.mRichTitle = jSONObject.optString("rich_title", "");
      } catch (JSONException jSONException) {} 
    // Both image fields are reset before parsing, so an empty or failing arrayJson leaves no stale
    // images from an earlier fill.
    paramArticle.mImageList = "";
    paramArticle.mImageInfoList = null;
    if (!StringUtils.isEmpty(this.arrayJson))
      try {
        // Only this section sends its exception to ExceptionReporter; failures in the comment and
        // image sections below are dropped silently.
        JSONArray jSONArray = new JSONArray(this.arrayJson);
        paramArticle.parseImageList(jSONArray);
      } catch (Exception exception) {
        ExceptionReporter.report(exception);
      }  
    // mCommentJson stays "" unless parseComment produced an mComment, so a non-empty value means a
    // parsed comment exists.
    paramArticle.mCommentJson = "";
    if (!StringUtils.isEmpty(this.commentJson))
      try {
        JSONObject jSONObject = new JSONObject(this.commentJson);
        paramArticle.parseComment(jSONObject);
        // Only the raw text is stored here; the parsed comment is the one parseComment left on the
        // article.
        if (paramArticle.mComment != null)
          paramArticle.mCommentJson = this.commentJson; 
      } catch (Exception exception) {} 
    // Same pattern as the comment: the raw text is kept only when fromJson returns an ImageInfo.
    paramArticle.mLargeImageJson = "";
    if (!StringUtils.isEmpty(this.largeImageJson))
      try {
        JSONObject jSONObject = new JSONObject(this.largeImageJson);
        // The large image passes true to fromJson, and the middle image below passes false.
        paramArticle.mLargeImage = ImageInfo.fromJson(jSONObject, true);
        if (paramArticle.mLargeImage != null)
          paramArticle.mLargeImageJson = this.largeImageJson; 
      } catch (Exception exception) {} 
    // For list style 13, the video takes the large image's height. For example, list_style 13 and
    // a large image of height 720 give mVideo.height 720. It relies on mListStyle from the ext
    // block, or its earlier value if that block was skipped.
    if (paramArticle.mListStyle == 13 && paramArticle.mLargeImage != null)
      paramArticle.mVideo.height = paramArticle.mLargeImage.mHeight; 
    // Same pattern for the middle image: the text is stored only when an ImageInfo results.
    paramArticle.mMiddleImageJson = "";
    if (!StringUtils.isEmpty(this.middleImageJson))
      try {
        JSONObject jSONObject = new JSONObject(this.middleImageJson);
        paramArticle.mMiddleImage = ImageInfo.fromJson(jSONObject, false);
        if (paramArticle.mMiddleImage != null)
          paramArticle.mMiddleImageJson = this.middleImageJson; 
      } catch (Exception exception) {} 
  }
}
