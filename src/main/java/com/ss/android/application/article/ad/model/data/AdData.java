/*
 * Extends NativeAd with read-only ad attributes. These cover links (deep link, open, web, form and
 * download URLs), package and app names, ids, expiry, display and intercept codes, video, labels
 * and viewable traces. createEvent is the one factory member, returning an AdEvent from two
 * strings and a map. The nested AdAction interface declares nothing.
 */
package com.ss.android.application.article.ad.model.data;

import com.bytedance.ad.symphony.ad.nativead.NativeAd;
import com.ss.android.application.article.buzzad.model.AdVideo;
import com.ss.android.application.article.buzzad.model.AdModel.ViewableTrace;

import java.util.List;
import java.util.Map;

public interface AdData extends NativeAd {
    String getDeepLink();

    Boolean getAutoPlay();

    String getPackageName();

    String getAppName();

    long getExpireTime();

    int getDisplayType();

    List<ViewableTrace> getViewableTraces();

    AdEvent createEvent(String str, String str2, Map<String, Object> map);

    String getLogExtra();

    String getAdLabel();

    String getSource();

    String getOpenUrl();

    String getWebUrl();

    String getWebTitle();

    long getAdId();

    String getDownloadUrl();

    AdVideo getVideo();

    String getButtonText();

    String getImageUrl();

    String getAvatarUrl();

    int getInterceptFlag();

    String getFormUrl();

    Long getGroupId();

    interface AdAction {
    }
}
