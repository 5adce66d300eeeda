/*
 * Applies a set of WebSettings to a WebView from flags held in this object and can add a
 * long-press menu for saving images. apply reads the flags at call time, so any changes must be
 * made before it runs. The long-press path builds a DownloadManager request aimed at
 * "/news_article" on external storage, with the page's cookie and user agent. It then hands the
 * request to DownloadTask, which refines the type and name and enqueues it.
 */
package com.ss.android.framework.hybird;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.compat.WebSettingsCompat;
import com.ss.android.utils.compat.WebViewCompat;

import java.lang.ref.WeakReference;

public final class WebViewConfigurator {

    public WeakReference<Context> contextRef;
    /**
     * Every flag defaults to true except longClickEnabled. Only hardwareAccelerated has a setter
     * here.
     */
    public boolean javaScriptEnabled = true;
    public boolean zoomEnabled = true;
    public boolean wideViewPort = true;
    public boolean domStorageEnabled = true;
    public boolean fileAccessEnabled = true;
    public boolean networkImagesEnabled = true;
    public boolean hardwareAccelerated = true;
    public boolean longClickEnabled;

    public final WebViewConfigurator withHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
        return this;
    }

    public static WebViewConfigurator create(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator(Context context) {
        contextRef = new WeakReference<>(context);
    }


    public final void apply(WebView webView) {
        // Nothing is applied once the Context has been collected, even though the WebView itself
        // is present.
        if (webView == null || contextRef.get() == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        if (settings == null) {
            return;
        }
        // A failure while enabling JavaScript is ignored and the remaining settings are still
        // applied.
        try {
            settings.setJavaScriptEnabled(javaScriptEnabled);
        } catch (Exception e) {
        }

        // With zoom on, built-in controls are enabled and passed to
        // WebViewCompat.disableDisplayZoom with false. With zoom off, only zoom support is turned
        // off.
        if (zoomEnabled) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            WebViewCompat.disableDisplayZoom(settings, false);
        } else {
            settings.setSupportZoom(false);
        }

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(wideViewPort);
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setAllowFileAccess(fileAccessEnabled);
        // The flag is inverted here: networkImagesEnabled true means images are not blocked.
        settings.setBlockNetworkImage(!networkImagesEnabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop; older devices keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Only switches to a software layer; true leaves the current layer type unchanged.
        if (!hardwareAccelerated) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettingsCompat.setMediaPlaybackGesture(webView.getSettings(), true);
        setupLongClick(webView, longClickEnabled);
    }

    private void setupLongClick(WebView webView, boolean longClickEnabled) {
        // When disabled, any previously set listener is removed so long presses do nothing.
        if (!longClickEnabled) {
            webView.setOnLongClickListener(null);
            webView.setLongClickable(false);
            return;
        }
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                if (!(view instanceof WebView)) {
                    return false;
                }
                WebView webView = (WebView) view;
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result == null || webView.getSettings() == null) {
                    return false;
                }
                // 5 and 8 are HitTestResult.IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so only presses
                // on images open the menu.
                if (result.getType() == 5 || result.getType() == 8) {
                    final String extra = result.getExtra();
                    final Context context = webView.getContext();
                    // Only image URLs that AppUtils.isHttpUrl accepts get the menu; others fall
                    // through to default long-press handling.
                    if (extra == null || context == null || !AppUtils.isHttpUrl(extra)) {
                        return false;
                    }
                    // The dialog shows the image URL as its title with a single item whose click
                    // starts the download.
                    AlertDialog.Builder builder = ScreenUtils.createDialogBuilder(context);
                    builder.setTitle(extra);
                    String[] items = new String[]{context.getString(R.string.b_i)};
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            String url = extra;
                            String userAgent = webView.getSettings().getUserAgentString();
                            String fileName = URLUtil.guessFileName(url, null, null);
                            // "mounted" is the value of Environment.MEDIA_MOUNTED.
                            if (!Environment.getExternalStorageState().equals("mounted")) {
                                ToastUtils.showTextRes(R.string.b_j, Toast.LENGTH_SHORT);
                                return;
                            }
                            Uri source = Uri.parse(url);

                            DownloadManager.Request request;
                            try {
                                request = new DownloadManager.Request(source);
                            } catch (IllegalArgumentException e) {
                                ToastUtils.showTextRes(R.string.b_h, Toast.LENGTH_SHORT);
                                return;
                            }

                            request.setMimeType(null);

                            try {
                                request.setDestinationUri(StorageUtils.getDownloadUri("/news_article", fileName));
                            } catch (Throwable e) {
                                ToastUtils.showTextRes(R.string.b_j, Toast.LENGTH_SHORT);
                                return;
                            }

                            request.allowScanningByMediaScanner();
                            request.setDescription(source.getHost());

                            // Stays empty if the cookie lookup throws, so the header is still
                            // added with an empty value.
                            String cookies = "";
                            try {
                                cookies = CookieUtils.getCookieSafely(CookieManager.getInstance(), url);
                            } catch (Exception e2) {
                            }
                            request.addRequestHeader("cookie", cookies);
                            request.addRequestHeader("User-Agent", userAgent);
                            request.addRequestHeader("Referer", null);
                            // The system notification stays visible after the download completes.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                            if (!TextUtils.isEmpty(url)) {
                                // DownloadTask does the HEAD request on its own thread, so the
                                // toast is shown before the outcome is known.
                                new com.ss.android.framework.hybird.DownloadTask(context, request, url, cookies, userAgent, "/news_article").start();
                                ToastUtils.showTextRes(R.string.b_k, Toast.LENGTH_SHORT);
                            }
                        }
                    };
                    builder.setItems(items, listener);
                    builder.show();
                    // Returning true consumes the long press, so WebView does not run its own
                    // handling.
                    return true;
                }
                return false;
            }
        });
    }

}
