/*
 * Builds share payloads from a short-URL record, a channel and the app name: a ShareRequest for
 * social sharing, a ShareContent, and the share text made from a title and a share URL.
 */
package com.ss.android.application.share.service;

import com.ss.android.application.article.share.core.ShareContent;
import com.ss.android.application.social.impl2.ShareRequest;
import com.ss.android.buzz.ShortUrlInfo;

public interface ShareInfoBuilder {

  ShareRequest buildSocialShare(ShortUrlInfo shortUrlInfo,
                                String channel,
                                String appName);

  ShareContent buildShareInfo(ShortUrlInfo shortUrlInfo, String channel, String appName);

  String buildShareText(String channel,
                        String shareInfoTitle,
                        String appName,
                        String shareUrl);
}
