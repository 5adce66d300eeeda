/*
 * Handles a Uri given a context and a string, returning a boolean; may throw JSONException.
 */
package com.ss.android.application.app.schema.dispatch;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;

public interface UriHandler {
    boolean handleUri(Context context, String str, Uri uri) throws JSONException;
}
