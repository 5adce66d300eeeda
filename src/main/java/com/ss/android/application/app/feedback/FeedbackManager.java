package com.ss.android.application.app.feedback;

import com.ss.android.framework.hybird.UriHandler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.feedback.handler.FeedbackHandler;

import java.io.File;

/**
 * Entry point of the feedback feature: the picture picker and its file, through the FeedbackHandler
 * service, and the page's back handling. isAllowed tells the request layer whether a url may be sent
 * with a gzip-compressed body: the feedback upload endpoints (paths under "/feedback/") take their
 * forms uncompressed.
 */
public final class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /** Whether panels offer the feedback entry: the feedback page is always there. */
    public boolean isFeedbackEnabled() {
        return true;
    }

    public boolean isAllowed(String url) {
        return url == null || !url.contains("/feedback/");
    }

    private FeedbackHandler handler() {
        return ServiceRegistry.getFirst(FeedbackHandler.class);
    }

    /** Opens the picture picker; its result comes back to the activity. */
    public void choosePicture(Activity activity) {
        handler().launchPicker(activity);
    }

    /** The picture the picker's result names, or null. */
    public Uri handlePictureResult(int requestCode, int resultCode, Intent data) {
        return handler().getResultUri(requestCode, resultCode, data);
    }

    /** The file a picked picture is saved to before it is sent. */
    public File getPictureFile() {
        return handler().getCaptureFile();
    }

    /** A feedback was sent: its diagnostics follow. */
    public void notifySubmitted(Context context) {
        handler().initialize(context);
    }

    /** The feedback page's web bridge, one of every page bridge's child handlers. */
    public UriHandler createUriHandler(Context context) {
        return ServiceRegistry.getFirst(FeedbackNavigator2.class).createHybridFragment(context);
    }

    /** Opens the feedback page with the bundle's arguments (app key, tab, anchor). */
    public void openFeedback(Context context, android.os.Bundle args) {
        ServiceRegistry.getFirst(FeedbackNavigator2.class).openPage(context, args);
    }

    /** The feedback page tells whether it handles back itself; without it, back closes the page. */
    public void onPreventBack(Context context, boolean close) {
        ServiceRegistry.getFirst(FeedbackNavigator2.class).openPageWithFlag(context, close);
    }
}
