/*
 * Base for handlers that claim a URI when its host is a key of the shared whitelistHosts map,
 * whatever its scheme. A null URI or an exception from getHost gives false. Subclasses supply
 * handleUri, and the Context passed in is held weakly through contextRef.
 */
package com.ss.android.framework.hybird;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;

public abstract class WhitelistHybridHandler extends BaseHybridHandler {


    public WhitelistHybridHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }


    @Override
    public final boolean shouldHandleUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            String host = uri.getHost();
            if (whitelistHosts.containsKey(host)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
