/*
 * Shows a web page inside a screen with a title bar, back buttons and a "more" menu. initViews
 * reads the launch intent, closes the screen for non-HTTP URLs, and otherwise passes the URL and
 * flags in a Bundle to a fragment that only a weak reference tracks. The toolbar buttons, the
 * popup menu and the back key all reach the page through getWebView, which is non-null only while
 * that fragment is alive and its page is active. finish relaunches the app's launch intent when
 * this screen was the last one in its task. Statistics events are created lazily, and ad data is
 * taken from the intent.
 */
package com.ss.android.application.app.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.push.ExtendedIEvent;
import com.ss.android.application.app.push.ExtendedJ2Event;
import com.ss.android.application.article.ad.model.data.AdData;
import com.ss.android.application.article.ad.model.data.AdInfo;
import com.ss.android.application.article.ad.provider.ArticleAdProvider;
import com.ss.android.application.article.buzzad.AdServiceLocator;
import com.ss.android.application.article.detail.StatisticsSource;
import com.ss.android.application.article.share.core.ShareCallback;
import com.ss.android.application.article.share.core.ShareLauncher;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.page.AbsActivity;
import com.ss.android.uilib.base.page.slideback.SlideBackDelegate;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.blur.StatusBarHelper;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.compat.ClipboardCompat;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;

public class BrowserActivity extends AbsSlideBackActivity
    implements BrowserFragment2.BackStateListener, ArticleAdProvider, StatisticsSource {
  public String titleText;
  public View closeAllButton;
  public SSImageView moreButton;
  public ExtendedJ2Event browserStats;
  /**
   * Only a weak reference is kept, since the fragment manager holds the fragment; every reader
   * must handle both a null reference and a cleared one.
   */
  public WeakReference<BrowserFragment2> browserFragmentRef;
  public BaseEvent2 statsHelper;
  public String extJson;
  public AppController appCore;

  public AdData adDetail;
  /**
   * Resolved from this activity's intent in initViews; adDetail is its content and is what
   * getAdInfo returns.
   */
  public AdInfo adHolder;
  // This flag is control what happens when user press back key.
  // If preventBackEvent is true, prevent the call to super.onBackPressed()
  // and page goes to previous page.
  public boolean preventBackEvent = true;

  public BrowserActivity() {
    titleText = "";
  }

  /**
   * Factory hook called once by initViews; subclasses can override it to supply a different
   * fragment type.
   */
  public BrowserFragment2 createBrowserFragment() {
    return new BrowserFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.b1;
  }

  /** A page's video goes full screen: the title bar and the status bar hide. */
  public final void enterFullscreen() {
    hideNavigationBar();
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public final void exitFullscreen() {
    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    showNavigationBar();
  }

  public final void showNavigationBar() {
    if (titleBar != null) {
      titleBar.setVisibility(View.VISIBLE);
    }
  }

  public final void hideNavigationBar() {
    if (titleBar != null) {
      titleBar.setVisibility(View.GONE);
    }
  }

  /**
   * Created on first call; later calls return the same instance.
   */
  @Override
  public final BaseEvent2 getDefaultStatistics() {
    if (statsHelper == null) {
      statsHelper = new ExtendedIEvent();
    }

    return statsHelper;
  }

  /**
   * Intent extras are read before super.initViews(), but the title, visibility and fragment work
   * happen only after it; the title view is used only after that call.
   */
  @Override
  public void initViews() {
    moreButton = (SSImageView) findViewById(R.id.top_more_title);
    final View backBtn = findViewById(R.id.back_transparent);
    backBtn.setOnClickListener(toolbarClickListener);
    appCore = AppController.getInstance();
    String url = null;
    String referer = null;
    String track = null;
    boolean needTitle = false;
    boolean hideComment = false;
    boolean showWhiteBackBtn = false;
    boolean hideNavbar = false;
    boolean allowCustomFragment = false;
    boolean overrideAccrtLanguage = false;
    boolean needCommonParams = false;
    String pageName = null;
    String adKey = "";

    Intent intent = getIntent();
    boolean hasNoHwAcceleration = false;
    if (intent != null) {
      if (intent.getBooleanExtra("use_param", false)) {
        url = intent.getStringExtra("url");
      } else {
        url = intent.getDataString();
        if (url == null) {
          url = intent.getStringExtra("url");
        }
      }
      referer = intent.getStringExtra("referer");
      needTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
      hasNoHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
      track = intent.getStringExtra("webview_track_key");
      hideComment = intent.getBooleanExtra("hide_more_button", false);
      hideNavbar = intent.getBooleanExtra("hide_navigation_bar", false);
      showWhiteBackBtn = intent.getBooleanExtra("show_white_back_btn", false);
      allowCustomFragment = intent.getBooleanExtra("allows_custom_fragment", false);
      overrideAccrtLanguage = intent.getBooleanExtra("override_accrpt_language", false);
      needCommonParams = intent.getBooleanExtra("need_common_params", false);
      extJson = intent.getStringExtra("ext_json");
      String colorStr = intent.getStringExtra("status_bar_color");
      pageName = intent.getStringExtra("page_name");
      // Defaults to true when the extra is absent, so back steps through web history by default.
      preventBackEvent = intent.getBooleanExtra("prevent_back_event", true);
      if (!TextUtils.isEmpty(colorStr)) {
        try {
          // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws on
          // anything else; the catch keeps that from stopping setup.
          getSlideBackController().setStatusBarColor(Color.parseColor(colorStr));
        } catch (Throwable ignored) {
          // malformed color string, keep the default status bar color
        }
      }

      adKey = intent.getStringExtra("extra_ad_key");
      this.adHolder = AdServiceLocator.INSTANCE.getAdReporter().resolveIntent(this, this.getIntent());
      this.adDetail = adHolder.getContent();
      TextUtils.isEmpty(adHolder.getLabel());
    }

    super.initViews();

    // A null intent or an empty title both end as "", so titleText is never null.
    String title = intent != null ? intent.getStringExtra("title") : null;
    if (StringUtils.isEmpty(title)) {
      title = "";
    }
    titleText = title;
    titleView.setText(title);
    if (hideComment) {
      ScreenUtils.setViewVisibility(moreButton, View.INVISIBLE);
    }

    if (hideNavbar) {
      hideNavigationBar();
    }

    moreButton.setOnClickListener(toolbarClickListener);

    // Title and listeners are already set at this point, but no fragment is added. finish() here
    // also runs the task-root relaunch.
    if (!AppUtils.isHttpUrl(url)) {
      finish();
      return;
    }

    // The white back button is shown only when requested; otherwise it takes no space (GONE).
    ScreenUtils.setViewVisibility(backBtn, showWhiteBackBtn ? View.VISIBLE : View.GONE);

    Bundle args = new Bundle();
    args.putString("bundle_url", url);
    args.putBoolean("bundle_user_webview_title", needTitle);
    args.putBoolean("allows_custom_fragment", allowCustomFragment);
    args.putBoolean("override_accrpt_language", overrideAccrtLanguage);
    // Optional values are added only when non-empty, so the fragment sees a missing key rather
    // than an empty string.
    if (!StringUtils.isEmpty(track)) {
      args.putString("webview_track_key", track);
    }
    if (!StringUtils.isEmpty(referer)) {
      args.putString("referer", referer);
    }

    if (hasNoHwAcceleration) {
      args.putBoolean("bundle_no_hw_acceleration", hasNoHwAcceleration);
    }

    // Copied only when present, so the fragment can tell "not given" from an explicit false.
    if (intent != null && intent.hasExtra("bundle_load_no_cache")) {
      args.putBoolean(
          "bundle_load_no_cache", intent.getBooleanExtra("bundle_load_no_cache", false));
    }

    if (!StringUtils.isEmpty(pageName)) {
      args.putString("page_name", pageName);
    }
    if (!StringUtils.isEmpty(adKey)) {
      args.putString("extra_ad_key", adKey);
    }
    // Reads getIntent() directly instead of the null-checked intent local.
    args.putBoolean(
        "use_universal_params", getIntent().getBooleanExtra("use_universal_params", false));
    args.putBoolean("need_common_params", needCommonParams);
    BrowserFragment2 bf = createBrowserFragment();
    browserFragmentRef = new WeakReference<>(bf);
    bf.setArguments(args);
    getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.browser_fragment, bf, "brow_fr")
        .commit();

    backView.setOnClickListener(toolbarClickListener);
    closeAllButton = findViewById(R.id.close_all_webpage);
    closeAllButton.setOnClickListener(toolbarClickListener);
  }

  /**
   * Shared by all toolbar buttons. "Back" goes through onBackPressed and can step through web
   * history, while "close all" goes through goBack and skips it.
   */
  public View.OnClickListener toolbarClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          if (id == R.id.top_more_title) {
            try {
              // Errors while building or showing the popup are swallowed so a menu failure cannot
              // crash the screen.
              final PopupMenu popup = new PopupMenu(BrowserActivity.this, moreButton);
              popup.inflate(R.menu.a);
              popup.setOnMenuItemClickListener(menuItemListener);
              popup.show();
            } catch (Throwable t) {
              // avoid crash
            }
          } else if (id == R.id.back_transparent || id == R.id.back) {
            BrowserActivity.this.onBackPressed();
          } else if (id == R.id.close_all_webpage) {
            goBack();
          }
        }
      };

  /**
   * Calls the superclass directly, bypassing this class's onBackPressed, so web history is ignored
   * and the screen closes by the default back handling.
   */
  public final void goBack() {
    super.onBackPressed();
  }

  /**
   * Returns true, marking the click as handled, on every path, including when no active WebView
   * exists.
   */
  public PopupMenu.OnMenuItemClickListener menuItemListener =
      new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          WebView webView = getWebView();
          if (webView == null) {
            return true;
          }

          final int id = item.getItemId();
          final String url = webView.getUrl();
          // Both callbacks end in copyLinkOnUiThread(), because they may arrive off the main
          // thread. On failure the raw page URL is what gets copied.
          if (id == R.id.copylink) {
            final BrowserActivity activity = BrowserActivity.this;
            if (!StringUtils.isEmpty(url)) {
              try {
                ShareCallback callback =
                    new ShareCallback() {
                      @Override
                      public void onFailure() {
                        copyLinkOnUiThread(activity, url);
                      }

                      @Override
                      public void onSuccess(String str) {
                        copyLinkOnUiThread(activity, str);
                      }
                    };
                // On success the string passed back by the share service is copied; on failure the
                // page URL itself is copied.
                ServiceRegistry.getFirst(ShareLauncher.class).launch(activity, url, callback, false);
              } catch (Exception e) {
              }
            }
          } else if (id == R.id.openwithbrowser) {
            BrowserActivity activity = BrowserActivity.this;
            if (!StringUtils.isEmpty(url)) {
              try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                // An ACTION_VIEW intent for the page URL lets another app open it; if no app can
                // handle it, the exception is printed and ignored.
                activity.startActivity(intent);
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          } else if (id == R.id.refresh) {
            refreshBrowserFragment(BrowserActivity.this);
          }
          return true;
        }
      };

  /**
   * Does nothing if the reference is missing or cleared, or if the page is not active.
   */
  public static void refreshBrowserFragment(BrowserActivity activity) {
    WeakReference<BrowserFragment2> wfr = activity.browserFragmentRef;
    BrowserFragment2 fragment = wfr != null ? wfr.get() : null;
    if (fragment != null && fragment.isPageActive()) {
      fragment.refresh();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait is locked only when "bundle_only_portrait" is explicitly true.
    if (getIntent() != null && getIntent().getBooleanExtra("bundle_only_portrait", false)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // In non-debug builds the status bar takes the resource color, and only when the slide-back
    // delegate has both a target and an activity.
    boolean isTestChannel = AppConfig.isDebugBuild;
    if (!isTestChannel) {
      int sJTestColor = getResources().getColor(R.color.sx);
      SlideBackDelegate delegate = slideBack;
      if (delegate.get() != null && delegate.getActivity() != null) {
        delegate.getActivity().getWindow().setStatusBarColor(sJTestColor);
      }
    }
    StatusBarHelper.init(this);
  }

  /**
   * Touches the clipboard and shows a toast, so it must run on the main thread; callers off that
   * thread go through copyLinkOnUiThread.
   */
  public final void copyLink(String link) {
    ClipboardCompat.setClip(this, "", link);
    ToastUtils.showTextRes(R.string.z3, Toast.LENGTH_SHORT);
  }

  /**
   * In non-debug builds "close all" is visible only while the page has history to go back to;
   * debug builds never change it here.
   */
  @Override
  public final void onBackStateChanged(boolean canGoBack) {
    final boolean isTestChannel = AppConfig.isDebugBuild;
    if (!isTestChannel) {
      ScreenUtils.setViewVisibility(closeAllButton, canGoBack ? View.VISIBLE : View.GONE);
    }
  }

  public static void copyLinkOnUiThread(final BrowserActivity activity, final String link) {
    // Comparing the current looper with the main looper detects whether this thread is the UI
    // thread.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      activity.copyLink(link);
    } else {
      // Posting to the main looper makes copyLink always run on the UI thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            activity.copyLink(link);
          }
      });
    }
  }

  /**
   * Returns null when the fragment was never created, has been collected, or its page is inactive;
   * callers treat null as "no page".
   */
  public final WebView getWebView() {
    BrowserFragment2 browser = browserFragmentRef != null ? browserFragmentRef.get() : null;
    if (browser != null && browser.isPageActive()) {
      return browser.getWebView();
    } else {
      return null;
    }
  }

  @Override
  public void onBackPressed() {
    WebView webView = getWebView();
    // Web history is used only when all three hold: a live WebView, history to go back to, and
    // preventBackEvent. With preventBackEvent false the screen closes even when history exists.
    if (webView != null && webView.canGoBack() && preventBackEvent) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void finish() {
    // Reports RESULT_OK with an empty data intent before finishing.
    setResult(Activity.RESULT_OK, new Intent());
    super.finish();
    // Relaunch the main screen when this was the last activity of the task.
    Intent eventI = null;
    // The assignment inside the condition runs only when isTaskRoot() is true; the launch intent
    // is looked up for AppConfig.hostSuffix and started only if one is found.
    if (isTaskRoot() && (eventI = AppUtils.getLaunchIntent(this, AppConfig.hostSuffix)) != null) {
      eventI.putExtra("quick_launch", true);

      // Adds "event_param_key" = 0 only when this instance is an AbsActivity.
      if (AbsActivity.class.isInstance(this)) {
        eventI.putExtra("event_param_key", 0);
      }
      startActivity(eventI);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AdServiceLocator.INSTANCE.getAdReporter();
    final AdInfo adHolder = this.adHolder;
  }

  @Override
  public final AdData getAdInfo() {
    return this.adDetail;
  }

  @Override
  public final BaseEvent2 getStatistics(boolean thirdParty) {
    if (browserStats == null) {
      browserStats = new ExtendedJ2Event();
      browserStats.mView = "Browser";
    }
    return browserStats;
  }
}
