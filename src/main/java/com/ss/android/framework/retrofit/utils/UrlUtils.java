/*
 * Decides whether a URL may be loaded by testing it against a chain of exclusions, which are
 * registered services, the feedback manager, the passport login URL and fixed path or host
 * fragments. The first match returns false, and only a URL that clears every check returns true.
 * isSameEndpoint compares two URIs by host and path alone.
 */
package com.ss.android.framework.retrofit.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.framework.legacy.service.url.AppUrlService;
import com.bytedance.i18n.business.framework.push.service.PushSdkService;
import com.ss.android.application.app.feedback.FeedbackManager;
import com.ss.android.application.share.service.ShareStateListener;
import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.buzz.block.DelegatingBlockService;
import com.ss.android.buzz.login.LoginService;
import com.account.sdk.phone.settings.PhoneLoginSettingsListener;

public final class UrlUtils {

  public static boolean isLoadableUrl(String url) {
    // Null or empty input is rejected before any service lookup.
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    if (ServiceRegistry.<AppUrlService>getFirstOrNull(AppUrlService.class).appUrl(url)) {
      return false;
    }
    if (ServiceRegistry.<PushSdkService>getFirstOrNull(PushSdkService.class).isPushSdkUrl(url)) {
      return false;
    }
    if (url.contains("/short_url/create")) {
      return false;
    }
    // Any exception from the share lookup is ignored, and evaluation goes on to the next check.
    try {
      if (ServiceRegistry.<ShareStateListener>getFirst(ShareStateListener.class)
          .isShareEnabled(url)) {
        return false;
      }
    } catch (Exception ignored) {
    }
    if (ServiceRegistry.<PhoneLoginSettingsListener>getFirstOrNull(PhoneLoginSettingsListener.class)
        .matchesUrl(url)) {
      return false;
    }
    // login service
    LoginService loginService = ServiceRegistry.<LoginService>getFirstOrNull(LoginService.class);
    // This check is skipped when no LoginService is registered.
    if (loginService != null && loginService.isPendingUrl(url)) {
      return false;
    }
    // block service
    if (DelegatingBlockService.INSTANCE.isValidKeyword(url)) {
      return false;
    }
    if (url.contains("block/block")) {
      return false;
    }
    // block end
    if (url.contains("webcast.sns.example")) {
      return false;
    }
    // This test is inverted: it rejects when the feedback manager does not allow the URL.
    if (!FeedbackManager.getInstance().isAllowed(url)) {
      return false;
    }
    if (ApiUrls.getInstance().passportLoginUrl.equals(url) || (url != null
        && url.contains("/passport/mobile"))) {
      return false;
    }
    ApiUrls.getInstance();
    if (url != null && url.contains("/recommend_user/friends")) {
      return false;
    }
    ApiUrls.getInstance();
    if (url != null && url.contains("/open-apis/api/v2/message")) {
      return false;
    }
    if (url.contains("https://im.sns.example/")) {
      return false;
    }
    ApiUrls.getInstance();
    if (url != null && url.contains("/location/locate")) {
      return false;
    }
    ApiUrls.getInstance();
    if (url != null && url.contains("/ugc/fast_post")) {
      return false;
    }
    return true;
  }

  public static boolean isSameEndpoint(Uri i, Uri j) {
    return i.getHost().equals(j.getHost())
        && i.getPath().equals(j.getPath());
  }
}
