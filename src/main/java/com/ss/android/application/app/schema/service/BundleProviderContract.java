/*
 * Declares a contract for turning a Uri and a Bundle into a Bundle with event parameters, merging
 * a Bundle with intent extras, and dispatching a Bundle or a Uri.
 */
package com.ss.android.application.app.schema.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.framework.statistic.event2.EventParams;

public interface BundleProviderContract {
    Bundle buildBundle(Uri uri, Bundle bundle, EventParams eventParams);

    void dispatch(Bundle bundle, EventParams eventParams, Intent intent);

    void dispatchUri(Uri uri);

    Bundle mergeBundles(Bundle bundle, Bundle intentExtras);
}
