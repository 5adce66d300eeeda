/*
 * Holds one push message and its display settings. It is filled either by Gson through the
 * @SerializedName keys or by fromJsonString/fillFromJson. fillFromJson reads top-level keys, then
 * the nested "extra" object, then turns the color strings into color ints. It also derives
 * pushViewType and logExtra from the query string of open_url and maps textual type and priority
 * to ints. Copies come from deepCopy, a shallow field copy plus a new NotifyFlags for the message
 * extras; clone and safeClone both go through it.
 */
package com.ss.android.application.app.notify.model;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONObject;

public class PushMessageModel implements Cloneable {
  public static final transient String TAG = "b";

  @SerializedName("group_id")
  public long groupId;
  @SerializedName("content")
  public String text;
  @SerializedName("title")
  public String title;
  /**
   * fillFromJson sets this to the low 32 bits of the JSON "id", which also goes to mRuleId; for
   * example 4294967297 becomes 1.
   */
  @SerializedName("id")
  public int id;
  /**
   * fillFromJson reads this from the key "id", not "message_rule_id", with 0 when absent.
   */
  @SerializedName("message_rule_id")
  public long mRuleId;
  /**
   * fillFromJson stores the code from parseArticleType, so "joke" gives 4 and an unrecognised name
   * gives 0.
   */
  @SerializedName("type")
  public int type;

  @SerializedName("filter")
  public int filter;
  @SerializedName("match_id")
  public String mMatchId;
  /**
   * Any nonzero value counts as pass-through in isPassThrough; fillFromJson uses 1 when the key is
   * absent.
   */
  @SerializedName("pass_through")
  public int passThrough;
  @SerializedName("impr_id")
  public long imprId;
  @SerializedName("push_extra")
  public String pushExtra;
  /**
   * fillFromJson ignores any "log_extra" key and takes the log_extra query parameter of openUrl
   * instead, or null when there is none.
   */
  @SerializedName("log_extra")
  public String logExtra;
  @SerializedName("open_url")
  public String openUrl;

  // 播放声音
  @SerializedName("sound")
  public boolean useSound = true;

  /**
   * fillFromJson derives this from the push_view query parameter of openUrl, falling back to
   * "common_push".
   */
  @SerializedName("push_view")
  public String pushViewType;

  @SerializedName("preload_article")
  public int preloadArticle;

  @SerializedName("use_app_name_for_empty_title")
  public int useAppNameForEmptyTitle = 1;

  /**
   * At the end of fillFromJson, each non-empty color string is passed to Color.parseColor, and the
   * result goes to bgColor, titleColor or textColor.
   */
  @SerializedName("bg_color_s")
  public String bgColorStr = " ";
  @SerializedName("title_color_s")
  public String titleColorStr = " ";
  @SerializedName("content_color_s")
  public String textColorStr = " ";

  @SerializedName("large_image_url")
  public String largeImageUrl;

  @SerializedName("small_image_url")
  public String smallImageUrl;

  @SerializedName("has_image")
  public boolean hasImage;

  // 是否是悬浮交互 push
  @SerializedName("is_floating_mode")
  public boolean isFloatingMode;
  // 悬浮交互 push 的展示样式，默认为 1
  @SerializedName("floating_window_style")
  public int mFloatingWindowStyle;

  /**
   * When "floating_window_mode" is absent, fillFromJson uses 1 if isFloatingMode is set and 0
   * otherwise.
   */
  @SerializedName("floating_window_mode")
  public int floatWindowMode;

  @SerializedName("style")
  public int style;

  @SerializedName("show_large_image")
  public boolean showLargeImage;

  @SerializedName("show_origin_scale_image")
  public boolean showOriginScaleImage = false;

  @SerializedName("is_video")
  public boolean isVideo;

  @SerializedName("is_show_video_style")
  public boolean showVideoStyle;

  @SerializedName("duration")
  public int videoDuration;

  @SerializedName("push_article_class")
  public String mPushArticleClass;

  @SerializedName("avatar_image_url")
  public String mAvatarUrl;

  // 闪光亮时间，毫秒
  @SerializedName("led_on")
  public int ledOn = 1000;
  // 闪光暗时间，毫秒
  @SerializedName("led_off")
  public int ledOff = 2500;
  // 指示灯颜色，默认为蓝色
  @SerializedName("led_color")
  public int ledColor = Color.BLUE;

  // 背景色
  @SerializedName("bg_color")
  public int bgColor = Integer.MAX_VALUE;
  // 标题颜色
  @SerializedName("title_color")
  public int titleColor = Integer.MAX_VALUE;
  // 正文颜色
  @SerializedName("text_color")
  public int textColor = Integer.MAX_VALUE;
  // 角标数
  @SerializedName("badge")
  public int badgeCount = -1;
  // 是否振动
  @SerializedName("vibrate")
  public boolean useVibrate = true;
  // 是否闪光
  @SerializedName("led")
  public boolean useLed;
  // 是否开启过滤
  @SerializedName("imprft")
  public boolean enableImprFilter;
  @SerializedName("alertft")
  public boolean alertft;
  //是否自动隐藏
  @SerializedName("auto_hide")
  public boolean autoHide;
  @SerializedName("alert2notify")
  public boolean alert2notify;
  /**
   * Holds a value from -2 to 2 as mapped by parsePriority; fillFromJson forces 2 whenever autoHide
   * is set.
   */
  @SerializedName("priority")
  public int priority;

  // lightUp screen duration
  @SerializedName("lightup")
  public int lightUpScreenDuration;

  /**
   * fillFromJson uses -1.0 when the key is absent.
   */
  @SerializedName("small_image_timeout")
  public double smallImageTimeout;

  @SerializedName("sound_type")
  public String mSoundType;

  // 延迟推送策略类型
  @SerializedName("delay_show_strategy_type")
  public int delayShowStrategyType;
  /**
   * fillFromJson uses 2 when the key is absent.
   */
  @SerializedName("delay_show_interval")
  public long delayShowInterval;
  // 延迟推送超时时间
  @SerializedName("delay_show_timeout")
  public long delayShowTimeout;
  // 延迟方式
  @SerializedName("delay_show_type")
  public long delayShowType;

  @SerializedName("was_screen_on")
  public boolean wasScreenOn;

  @SerializedName("media_id")
  public long mMediaId;

  public String mSourceKey;

  // 是否禁掉下拉功能
  @SerializedName("disable_drag_down")
  public boolean disableDragDown;

  // 隐藏横屏下的下拉
  @SerializedName("disable_landscape_dragdown")
  public boolean mDisableLandscapeDragdown;

  @SerializedName("article_source")
  public String mArticleSource;
  @SerializedName("push_log_pb")
  public String mPushLogPb;

  /**
   * fillFromJson does not fill this; isFromLocalPull and isFromDelayShow read it and return false
   * while it is null.
   */
  @SerializedName("message_extras")
  public NotifyFlags mMessageExtras;

  @SerializedName("abstract_line_num")
  public int mAbstractLineNum;
  @SerializedName("abstract")
  public String mAbstract;
  // 是否要显示摘要内容
  @SerializedName("show_abstract")
  public int mShowAbstract;
  @SerializedName("show_right_button")
  public int mShowRightButton;
  // 标题前的 Logo 是否隐藏
  @SerializedName("disable_logo_icon")
  public boolean disableSmallLogoIcon;
  @SerializedName("enable_content_marquee")
  public int mEnableContentMarquee;
  @SerializedName("enable_abstract_marquee")
  public int mEnableAbstractMarquee;

  @SerializedName("custom_content_text_size")
  public int mCustomContentTextSize;
  // Logo 的位置
  @SerializedName("logo_icon_position")
  public int mLogoIconPosition;
  // 小图是否转换为大图样式
  @SerializedName("small_image_large_style")
  public int mSmallImageLargeStyle;

  @SerializedName("push_style")
  public int mPushStyle;
  // 是否是完赛推送
  @SerializedName("match_end")
  public boolean mMatchFinish;
  @SerializedName("push_article_type")
  public String mPushArticleType;
  @SerializedName("push_display_style_new")
  public int mPushDisplayStyleNew;

  /**
   * Delegates to deepCopy so the copy gets its own NotifyFlags instead of sharing the extras.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return deepCopy();
  }

  public final boolean isPassThrough() {
    return this.passThrough != 0;
  }

  /**
   * super.clone copies every field value, so strings are shared; only mMessageExtras is replaced
   * with a new NotifyFlags built from the current one.
   */
  public final PushMessageModel deepCopy() throws CloneNotSupportedException {
    PushMessageModel clone = (PushMessageModel) super.clone();
    clone.mMessageExtras = new NotifyFlags(this.mMessageExtras);
    return clone;
  }

  public final boolean isFromLocalPull() {
    return mMessageExtras != null ? mMessageExtras.mFromLocalPull : false;
  }

  public final boolean isFromDelayShow() {
    return mMessageExtras != null ? mMessageExtras.mFromDelayShow : false;
  }

  /**
   * Prefers the large image, and returns the small URL even when that is null or empty, so the
   * result may be empty.
   */
  public final String getDisplayImageUrl() {
    if (!StringUtils.isEmpty(largeImageUrl)) {
      return largeImageUrl;
    }
    return smallImageUrl;
  }

  /**
   * Returns null when deepCopy throws, after reporting the error, so callers must check the
   * result.
   */
  public final PushMessageModel safeClone() {
    PushMessageModel model = null;
    try {
      model = deepCopy();
    } catch (Throwable e) {
      ExceptionReporter.reportException(e);
    }
    return model;
  }

  public final boolean hasAnyImageUrl() {
    return !StringUtils.isEmpty(largeImageUrl) || !StringUtils.isEmpty(smallImageUrl);
  }

  /**
   * Returns null for a null uri, a missing parameter, or when getQueryParameter throws, as it does
   * on Android for non-hierarchical URIs such as "mailto:x".
   */
  public static String getLogExtra(Uri uri) {
    if (uri == null) {
      return null;
    }
    try {
      return uri.getQueryParameter("log_extra");
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Every failure path ends in "common_push": a null uri, an exception from getQueryParameter, or
   * an absent or empty parameter.
   */
  public static String getPushView(Uri uri) {
    if (uri == null) {
      return "common_push";
    }
    String pushView = "common_push";
    try {
      pushView = uri.getQueryParameter("push_view");
    } catch (Throwable e1) {
    }
    if (TextUtils.isEmpty(pushView)) {
      return "common_push";
    }
    return pushView;
  }

  public static String getPushViewType(String openUrl) {
    if (TextUtils.isEmpty(openUrl)) {
      return "common_push";
    }
    String pushView = "common_push";
    try {
      return getPushView(Uri.parse(openUrl));
    } catch (Throwable e) {
      return pushView;
    }
  }

  /**
   * Same pattern as getPushViewType, but yields null on an empty URL or an error.
   */
  public static String getLogExtraFromUrl(String openUrl) {
    if (TextUtils.isEmpty(openUrl)) {
      return null;
    }
    try {
      return getLogExtra(Uri.parse(openUrl));
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Cuts at the first "?", so "a/b?x=1" becomes "a/b". A string that starts with "?" is returned
   * whole because index 0 fails the check, and null or empty input gives "".
   */
  public static String stripQuery(String str) {
    if (!StringUtils.isEmpty(str)) {
      int index = str.indexOf("?");
      if (index > 0) {
        return str.substring(0, index);
      }
    } else {
      str = "";
    }
    return str;
  }

  /**
   * A null string is a no-op. Malformed JSON is reported and changes no field, but an error inside
   * fillFromJson leaves the fields already assigned before it.
   */
  public final void fromJsonString(String messageContent) {
    if (messageContent == null) {
      return;
    }
    try {
      fillFromJson(new JSONObject(messageContent));
    } catch (Throwable t) {
      ExceptionReporter.reportException(t);
    }
  }

  /**
   * The values match Android's Notification.PRIORITY_MAX through PRIORITY_MIN. Matching is
   * case-sensitive and unknown names give 0; a null argument throws, because switch on a String
   * dereferences it.
   */
  public static int parsePriority(String str) {
    switch (str) {
      case "max":
        return 2;
      case "high":
        return 1;
      case "default":
        return 0;
      case "low":
        return -1;
      case "min":
        return -2;
      default:
        return 0;
    }
  }

  /**
   * Lowercases first, so "JOKE" gives 4. Unrecognised names fall to 0, the same as "article",
   * while "unknown" gives -1.
   */
  public static int parseArticleType(String str) {
    String lowerCase = str.toLowerCase();
    switch (lowerCase) {
      case "article":
        return 0;
      case "joke":
        return 4;
      case "user":
        return 3;
      case "badge":
        return 2;
      case "channel":
        return 1;
      case "unknown":
        return -1;
      default:
        return 0;
    }
  }

  /**
   * Assigns in three stages: top-level keys, then keys of "extra", then color parsing. Without an
   * "extra" object, every extra-backed field keeps its current value. optString gives "" rather
   * than null for absent string keys.
   */
  public final void fillFromJson(JSONObject messageJson) {
    this.groupId = messageJson.optLong("group_id");
    this.text = messageJson.optString("content");
    this.title = messageJson.optString("title");
    this.mRuleId = messageJson.optLong("id", 0);
    this.id = (int) this.mRuleId;
    // Defaults to "article", so an absent type maps to 0.
    this.type = parseArticleType(messageJson.optString("type", "article"));
    this.passThrough = messageJson.optInt("pass_through", 1);
    this.pushExtra = messageJson.optString("push_extra");
    this.imprId = messageJson.optLong("impr_id");
    this.openUrl = messageJson.optString("open_url");
    // Must follow the openUrl assignment above, because both derived values are computed from it.
    this.pushViewType = getPushViewType(this.openUrl);
    this.logExtra = getLogExtraFromUrl(this.openUrl);
    this.filter = messageJson.optInt("filter", 1);
    // The JSON carries an int here: any positive value enables sound, and an absent key counts as
    // 1.
    this.useSound = messageJson.optInt("sound", 1) > 0;

    JSONObject extra = messageJson.optJSONObject("extra");
    if (extra != null) {
      this.preloadArticle = extra.optInt("preload_article", 0);
      this.useAppNameForEmptyTitle = extra.optInt("use_app_name_for_empty_title", 1);
      this.bgColorStr = extra.optString("bg_color_s");
      this.titleColorStr = extra.optString("title_color_s");
      this.textColorStr = extra.optString("content_color_s");
      this.largeImageUrl = extra.optString("large_image_url");
      this.smallImageUrl = extra.optString("small_image_url");

      this.isFloatingMode = extra.optBoolean("is_floating_mode", false);
      // The default depends on isFloatingMode, so the line above must run first.
      this.floatWindowMode = extra.optInt("floating_window_mode", this.isFloatingMode ? 1 : 0);
      this.mFloatingWindowStyle = extra.optInt("floating_window_style", 1);

      this.showLargeImage = extra.optBoolean("show_large_image", false);
      this.badgeCount = extra.optInt("badge", -1);

      this.lightUpScreenDuration = (int) (extra.optDouble("lightup", 0.0) * 1000.0);
      this.useVibrate = extra.optInt("vibrate", 1) > 0;
      // The -1 defaults make these flags false when their keys are absent; only positive ints turn
      // them on.
      this.useLed = extra.optInt("led", -1) > 0;
      this.enableImprFilter = extra.optInt("imprft", -1) > 0;
      this.alertft = extra.optInt("alertft", -1) > 0;
      this.autoHide = extra.optInt("auto_hide", -1) > 0;

      // Auto-hidden messages always get the maximum priority (2), and any "priority" key is
      // ignored.
      if (this.autoHide) {
        this.priority = parsePriority("max");
      } else {
        this.priority = parsePriority(extra.optString("priority", "default"));
      }

      this.alert2notify = extra.optInt("alert2notify", -1) > 0;
      this.smallImageTimeout = extra.optDouble("small_image_timeout", -1.0);
      this.style = extra.optInt("style", 0);

      this.isVideo = extra.optInt("is_video", -1) > 0;
      this.videoDuration = extra.optInt("duration", -1);
      this.showVideoStyle = extra.optInt("is_show_video_style", -1) > 0;
      this.showOriginScaleImage = extra.optInt("show_origin_scale_image", -1) > 0;

      this.delayShowStrategyType = extra.optInt("delay_show_strategy_type", 0);
      this.delayShowInterval = extra.optLong("delay_show_interval", 2);
      this.delayShowTimeout = extra.optLong("delay_show_timeout", -1);
      this.delayShowType = extra.optInt("delay_show_type", 0);
      this.disableSmallLogoIcon = extra.optInt("disable_logo_icon", 0) > 0;
      this.mDisableLandscapeDragdown = extra.optInt("disable_landscape_dragdown", 0) > 0;

      this.mSoundType = extra.optString("sound_type");

      this.mPushArticleClass = extra.optString("push_article_class");
      this.mPushArticleType = extra.optString("push_article_type");
      this.mSmallImageLargeStyle = extra.optInt("small_image_large_style", -1);
      this.mMediaId = extra.optLong("media_id", 0);
      this.mShowRightButton = extra.optInt("show_right_button", 0);

      this.mAbstract = extra.optString("abstract");

      this.mShowAbstract = extra.optInt("show_abstract", -1);
      this.mAbstractLineNum = extra.optInt("abstract_line_num", 1);
      this.mEnableContentMarquee = extra.optInt("enable_content_marquee", -1);
      this.mEnableAbstractMarquee = extra.optInt("enable_abstract_marquee", -1);
      this.mArticleSource = extra.optString("article_source");
      this.mPushLogPb = extra.optString("push_log_pb");
      this.mLogoIconPosition = extra.optInt("logo_icon_position", 0);
      this.mCustomContentTextSize = extra.optInt("custom_content_text_size", -1);
      this.mPushStyle = extra.optInt("push_style", -1);
      this.mAvatarUrl = extra.optString("avatar_image_url");
      this.mMatchId = extra.optString("match_id");
      // optBoolean gives false when the key is absent.
      this.mMatchFinish = extra.optBoolean("match_end");
      this.mPushDisplayStyleNew = extra.optInt("push_display_style_new", -1);
    }

    // All three colors share one try, so the first string that fails to parse stops the rest. For
    // example, a bad title color leaves titleColor and textColor at Integer.MAX_VALUE while
    // bgColor keeps its parsed value.
    try {
      if (this.bgColorStr != null && this.bgColorStr.length() > 0) {
        this.bgColor = Color.parseColor(this.bgColorStr);
      }
      if (this.titleColorStr != null && this.titleColorStr.length() > 0) {
        this.titleColor = Color.parseColor(this.titleColorStr);
      }
      if (this.textColorStr != null && this.textColorStr.length() > 0) {
        this.textColor = Color.parseColor(this.textColorStr);
      }
    } catch (Exception e) {
      ExceptionReporter.reportException(e);
    }
  }
}
