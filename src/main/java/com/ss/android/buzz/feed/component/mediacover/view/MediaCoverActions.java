/*
 * Callback contract that adds a dismiss action to the request-state callbacks.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import com.ss.android.buzz.util.RequestStateCallback;

public interface MediaCoverActions extends RequestStateCallback {

    void dismiss();
}
