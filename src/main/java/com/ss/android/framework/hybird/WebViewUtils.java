/*
 * Helpers for tearing down WebViews. releaseWebView detaches the clients, removes the view from
 * its parent and then destroys it, ignoring errors. cleanupOnFinish blanks the page when its
 * Activity is finishing. When screenshotFlag is positive, it also covers the window with a still
 * image of the content taken at that moment.
 */
package com.ss.android.framework.hybird;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ss.android.uilib.base.SSImageView;
import com.ss.android.utils.kit.LogConfig;

public final class WebViewUtils {

    /**
     * Only positive values turn on the snapshot in cleanupOnFinish; the default -1 leaves it off.
     */
    public static int screenshotFlag = -1;

    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Clearing the clients first keeps callbacks from reaching them during teardown.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);

        // The view is removed from its parent before destroy, as WebView requires.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.removeView(webView);
        }
        try {
            webView.destroy();
        } catch (Throwable e) {
        }

    }


    public static void cleanupOnFinish(Context context, WebView webView) {
        // Acts only for an Activity that is finishing; any other Context, or a null argument, does
        // nothing.
        if (context != null && webView != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                try {
                    webView.loadUrl("about:blank");
                    if (screenshotFlag > 0) {
                        View decorView = webView.getRootView();
                        if (decorView instanceof ViewGroup) {
                            // The first child of the root view is captured, so the image covers
                            // that child's area in the window.
                            View contentView = ((ViewGroup) decorView).getChildAt(0);
                            contentView.setDrawingCacheEnabled(true);
                            // The bitmap is copied before the drawing cache is disabled, because
                            // disabling the cache can free the bitmap it returned.
                            Bitmap shadowBitmap = Bitmap.createBitmap(contentView.getDrawingCache());
                            contentView.setDrawingCacheEnabled(false);
                            ImageView snapshotView = new SSImageView(activity);
                            snapshotView.setImageBitmap(shadowBitmap);
                            snapshotView.setVisibility(View.VISIBLE);
                            ((ViewGroup) decorView).addView(snapshotView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                } catch (Exception e) {
                }
                LogConfig.isLoggable();

            }
        }

    }
}
