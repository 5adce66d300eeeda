package com.ss.android.framework.hybird;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * A page bridge's child handler for ad pages. The ad SDK is not rebuilt and serves no ads
 * (see README), so no ad page calls it: it takes no URI.
 */
public final class BuzzImmersiveCardAdHolder extends WhitelistHybridHandler {
    public BuzzImmersiveCardAdHolder(Context context) {
        super(context);
    }

    @Override
    public boolean handleUri(WebView webView, Uri uri) {
        return false;
    }
}
