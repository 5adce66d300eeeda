package com.bytedance.sso.lark;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.buzz.share.lite.R;

public class LarkSSOActivity extends AppCompatActivity {
    public static final String TAG = "LarkSSOActivity";

    /**
     * Stays empty until the web client sees a dingtalk request; until then the go button shows an
     * error toast instead of launching.
     */
    public String larkUrl = "";
    /**
     * Set once, from the first request whose URL contains the user API path; the empty check keeps
     * later matches from overwriting it.
     */
    public String userUrl = "";

    /**
     * Read from the manager singleton when the activity is constructed, so setDepend must have run
     * before this activity is created; onPageFinished calls it without a null check.
     */
    public LarkSSODepend ssoDepend = LarkSSOManager.SingletonHolder.INSTANCE.depend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);

        WebView larkSsoWebview = findViewById(R.id.lark_sso_webview);
        WebSettings webSettings = larkSsoWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Sends a desktop Chrome user agent, so the login page sees a desktop browser rather than
        // a mobile WebView.
        webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like " +
                "Gecko) Chrome/60.0.3112.32 Safari/537.36");
        larkSsoWebview.setWebViewClient(new LarkSSOWebViewClient());
        larkSsoWebview.setWebChromeClient(new LarkSSOChromeClient());
        try {
            // The address has no javascript: prefix, so with either evaluator it ends up in
            // loadUrl and opens as a normal page.
            JsEvaluator.impl.loadScript(larkSsoWebview, "https://sso.corp.example/cas/login");
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.lark_sso_go_lark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(larkUrl)) {
                    Toast.makeText(LarkSSOActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                } else {
                    openUri(LarkSSOActivity.this, larkUrl);
                }
            }
        });
        findViewById(R.id.lark_sso_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(LarkSSOActivity.this).setTitle("SSO说明").setMessage("示例公司内测包全面进行SSO认证，禁止公司外部人员使用，使用飞书或者在内网情况下输入账号密码进行认证过后可以正常使用内测包,验证失败请联系张明(zhangming@mail.example)")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create().show();
            }
        });
    }

    // 明确屏蔽onBackPressed()
    @Override
    public void onBackPressed() {

    }

    /**
     * Hands the URI to whichever app handles ACTION_VIEW. If no app resolves it, startActivity
     * throws, and a toast is shown instead of the activity crashing.
     */
    public static void openUri(LarkSSOActivity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开链接", Toast.LENGTH_LONG).show();
        }
    }

    public final class LarkSSOWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("lark://")) {
                openUri(LarkSSOActivity.this, url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished URL with welcome anywhere in it counts as success. The stored time
            // restarts the manager's 30-day wait before the guide can show again.
            if (!TextUtils.isEmpty(url) && url.contains("welcome")) {
                LarkSSOActivity.this.ssoDepend.setLastShowTime(System.currentTimeMillis());
                LarkSSOActivity.this.finish();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Called for every resource request, not only page navigations, so these fields fill
            // in as the page fetches them.
            if (url.contains("api/v1/be/user") && TextUtils.isEmpty(userUrl)) {
                userUrl = url;
            }

            if (url.contains("dingtalk")) {
                // Each dingtalk request overwrites the link, so the last one seen wins. Example: a
                // URL ending in /check?x=1 becomes /validate?x=1, is percent-encoded as a whole,
                // and is appended as the url parameter of the lark link. replace changes every
                // occurrence of check, not just the path segment.
                String validateUrl = url.replace("check", "validate");
                larkUrl = "lark://client/web?url=" + Uri.encode(validateUrl);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    public final class LarkSSOChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            consoleMessage.message();
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
