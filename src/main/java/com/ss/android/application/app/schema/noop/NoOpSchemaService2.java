/*
 * SchemaRouter that does nothing: each boolean method returns false, each method with an object
 * result returns null, and the void methods have empty bodies. If ServiceRegistry hands this
 * router to SchemaFacade, isSupported and isReady report false, the URI and schema lookups yield
 * null, and every report call ends in the empty navigate.
 */
package com.ss.android.application.app.schema.noop;

import android.content.Context;
import android.net.Uri;

import com.ss.android.application.app.schema.AppSchemaData;
import com.ss.android.application.app.schema.service.SchemaRouter;
import com.ss.android.utils.app.UrlBuilder;

public final class NoOpSchemaService2 implements SchemaRouter {
    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final boolean isSupported(String str) {
        return false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final Uri parseUri(String str) {
        return null;
    }

    @Override
    public final void handleUri(Uri uri) {
    }

    /**
     * Returns null, not the input url.
     */
    @Override
    public final String normalize(String url) {
        return null;
    }

    @Override
    public final String getParam(String str, String str2) {
        return null;
    }

    @Override
    public final String replaceParam(String str, String str2, String str3) {
        return null;
    }

    @Override
    public final boolean canOpen(Uri uri) {
        return false;
    }

    @Override
    public final AppSchemaData getRoot() {
        return null;
    }

    /**
     * Returns null without throwing, so SchemaFacade.resolveSchema callers get null rather than an
     * InterruptedException.
     */
    @Override
    public final AppSchemaData resolve(UrlBuilder urlBuilder) {
        return null;
    }

    @Override
    public final String getQueryParam(Uri uri, String key) {
        return null;
    }

    @Override
    public final String appendUri(String url, Uri uri) {
        return null;
    }

    @Override
    public final String getFlagParam(String url, boolean flag) {
        return null;
    }

    @Override
    public final String buildLink(Context context, String str, String str2) {
        return null;
    }

    @Override
    public final void navigate(Context context, String str, String str2, String str3, AppSchemaData appSchemaData, String str4) {
    }
}
