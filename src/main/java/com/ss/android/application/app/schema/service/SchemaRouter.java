/*
 * Declares a router for link strings and Uris. It covers parsing, normalizing and rewriting links
 * and their query parameters, and checking whether a Uri can be opened or a string is supported.
 * It also handles or navigates to links, resolves a UrlBuilder to AppSchemaData, and exposes a
 * root AppSchemaData. isReady and setEnabled give a readiness check and an on/off switch whose
 * effect rests with the implementation.
 */
package com.ss.android.application.app.schema.service;

import android.content.Context;
import android.net.Uri;

import com.ss.android.application.app.schema.AppSchemaData;
import com.ss.android.utils.app.UrlBuilder;

public interface SchemaRouter {
    String appendUri(String url, Uri uri);

    String buildLink(Context context, String str, String str2);

    AppSchemaData getRoot();

    String normalize(String url);

    boolean canOpen(Uri uri);

    void handleUri(Uri uri);

    String getQueryParam(Uri uri, String key);

    String getFlagParam(String url, boolean z);

    String getParam(String str, String str2);

    Uri parseUri(String str);

    boolean isReady();

    boolean isSupported(String str);

    void navigate(Context context, String str, String str2, String str3, AppSchemaData appSchemaData, String str4);

    String replaceParam(String str, String str2, String str3);

    /**
     * Declared to throw InterruptedException, so every caller must catch or propagate it.
     */
    AppSchemaData resolve(UrlBuilder urlBuilder) throws InterruptedException;

    void setEnabled(boolean z);
}
