/*
 * Turns an ad's event source and data into a UrlCallback for playback.
 */
package com.ss.android.application.article.video;

import com.ss.android.application.article.ad.model.AdEventSource;
import com.ss.android.application.article.ad.model.data.AdData;

public interface PlayInfoResolver {
    UrlCallback resolve(AdEventSource adEventSource, AdData adData);
}
