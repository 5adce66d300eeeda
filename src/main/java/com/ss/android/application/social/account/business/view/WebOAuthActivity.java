/*
 * Shows a web authorization page and turns the redirect to a "snssdk" URL into an activity result
 * for SSOActivity. initViews checks that the intent's data URL starts with "http". It takes the
 * title and SharePlatform from the URL's platform parameter, sets up the WebView, and hands page
 * loading to AccountManager2. For an unverified platform, and only when a resource flag allows it,
 * a bottom bar with a pre-checked box is shown as well. AuthWebViewClient sends each navigation
 * through handleUrl. ProgressChromeClient and scheduleProgressHide share the handler and hide task
 * to fade the progress bar in and out, and pausing or destroying the WebView is left to
 * AccountManager2.
 */
package com.ss.android.application.social.account.business.view;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.utils.kit.string.StringUtils;

public class WebOAuthActivity extends BaseAccountActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Both the handler and the hide task are created in initViews; until then scheduleProgressHide
     * does nothing.
     */
    public Handler handler;
    public Runnable hideProgressTask;

    public View bottomBar;
    public TextView recommendText;

    public boolean recommendEnabled;
    public CheckBox agreeCheckBox;
    public SharePlatform platformInfo;

    public WebOAuthActivity() {

    }

    @Override
    public int getLayoutId() {

        return R.layout.sv;
    }

    @Override
    public void onDestroy() {
        // The WebView is handed to AccountManager2 before the base teardown runs.
        AccountManager2.getInstance().onWebViewDestroy(webView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountManager2.getInstance().onWebViewPause(this, webView);
    }

    /**
     * Any pending hide is removed before a new one is posted, so a burst of calls ends in one hide
     * 500 ms after the last call. For example, progress reaching 100 at t=0 and an error at t=200
     * give a hide at t=700.
     */
    public void scheduleProgressHide() {
        if (hideProgressTask != null) {
            handler.removeCallbacks(hideProgressTask);
            handler.postDelayed(hideProgressTask, 500);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        handler = new Handler();

        // Fades out only while the bar is visible, so a repeated run does nothing.
        hideProgressTask = () -> {
            if (progressBar.getVisibility() == View.VISIBLE) {
                Animation ani = AnimationUtils.loadAnimation(WebOAuthActivity.this,
                        android.R.anim.fade_out);
                progressBar.startAnimation(ani);
                progressBar.setVisibility(View.GONE);
            }
        };

        String url = getIntent().getDataString();
        // A missing or non-http URL ends the screen with no result set, so SSOActivity gets the
        // default canceled result.
        if (url == null || !url.startsWith("http")) {
            finish();
            return;
        }
        titleTextView.setText(R.string.av8);

        // A parse failure is swallowed, which keeps the default title and can leave platform null.
        String platform = null;
        try {
            Uri uri = Uri.parse(url);
            platform = uri.getQueryParameter(SSOActivity.BUNDLE_PLATFORM);
            if (platform != null) {
                SharePlatform info = SharePlatform.fromPlatformKey(platform);
                if (info != null) {
                    titleTextView.setText(info.titleResId);
                }
            }
        } catch (Exception e) {
        }

        // Matched by key against AccountManager2's list. With no match, platformInfo stays null:
        // the bar stays hidden, consent is never reported, and the callback carries no platform
        // extra.
        if (platform != null) {
            for (SharePlatform info : AccountManager2.getInstance().getSharePlatforms()) {
                if (info.platformKey.equals(platform)) {
                    this.platformInfo = info;
                    break;
                }
            }
        }

        recommendText = findViewById(R.id.ss_recommend_auth);
        recommendEnabled = getResources().getBoolean(R.bool.e);
        bottomBar = findViewById(R.id.ss_bottom_bar);
        agreeCheckBox = (CheckBox) findViewById(R.id.ss_checkbox);

        // The box starts checked, so consent is on unless the user unchecks it.
        if (recommendEnabled
                && platformInfo != null
                && platformInfo.verified == false) {
            bottomBar.setVisibility(View.VISIBLE);
            recommendText.setText(R.string.aw5);

            agreeCheckBox.setChecked(true);
        }

        progressBar = findViewById(R.id.ss_htmlprogessbar);

        try {
            // Cookie setup failures are ignored and loading continues.
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
        } catch (Exception e) {
        }

        webView = (WebView) findViewById(R.id.ss_webview);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setSupportMultipleWindows(false);
        ws.setBuiltInZoomControls(true);
        // The clients are set before the page loads, so redirects from the first page already pass
        // through handleUrl and progress updates reach the bar.
        webView.setWebViewClient(new AuthWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        AccountManager2.getInstance().loadAuthPage(url, webView);
    }

    /**
     * Returns true, so the WebView does not load the page, for any "snssdk" URL; any other URL
     * returns false and loads normally.
     */
    public boolean handleUrl(String url) {
        if (url.startsWith("snssdk")) {
            // Only when the URL carries a session_key, the platform is not verified yet
            // and the box is checked.
            if (recommendEnabled) {
                // For example, "snssdk…?session_key=abc" on an unverified platform with the box
                // checked reports consent; an empty key or an unchecked box skips it. Exceptions
                // are swallowed, so the result is still returned.
                try {
                    Uri uri = Uri.parse(url);
                    String sessionKey = uri.getQueryParameter("session_key");
                    if (StringUtils.isEmpty(sessionKey) == false && platformInfo != null && platformInfo.verified == false && agreeCheckBox.isChecked()) {
                        AccountManager2.getInstance().onRecommendAuthAccepted(this, platformInfo);
                    }
                }catch (Exception e){}
            }


            // SSOActivity passes this result data to AccountManager2.handleOAuthResult.
            Intent intent = new Intent();
            intent.putExtra("callback", url);
            if (platformInfo != null) {
                intent.putExtra(SSOActivity.BUNDLE_PLATFORM, platformInfo.platformKey);
            }

            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    public final class AuthWebViewClient extends android.webkit.WebViewClient {

        public AuthWebViewClient() {
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return handleUrl(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error hides the progress bar after the usual delay.
            scheduleProgressHide();
        }
    }

    public final class ProgressChromeClient extends WebChromeClient {

        public ProgressChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each update cancels a pending hide and fades the bar in if it is hidden. For
            // example, 30 shows the bar, and 100 schedules a hide 500 ms later unless another
            // update arrives first.
            progressBar.setProgress(newProgress);
            handler.removeCallbacks(hideProgressTask);
            if (progressBar.getVisibility() != View.VISIBLE) {
                Animation ani = AnimationUtils.loadAnimation(WebOAuthActivity.this,
                        android.R.anim.fade_in);
                progressBar.startAnimation(ani);
                progressBar.setVisibility(View.VISIBLE);
            }
            if (newProgress >= 100) {
                scheduleProgressHide();
            }
        }
    }
}
