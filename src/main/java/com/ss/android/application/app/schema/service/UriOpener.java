/*
 * Declares opening a Uri in a Context with a Bundle and event parameters, returning a boolean, and
 * exposes a LinkInterceptor through getProvider.
 */
package com.ss.android.application.app.schema.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.buzz.intercept.LinkInterceptor;
import com.ss.android.framework.statistic.event2.EventParams;

public interface UriOpener {
    LinkInterceptor getProvider();

    boolean open(Context context, Uri uri, Bundle bundle, EventParams eventParams);
}
