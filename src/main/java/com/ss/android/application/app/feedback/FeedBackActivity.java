/*
 * Hosts a web feedback/FAQ page in a browser fragment and answers the page's callbacks through
 * FeedbackCallback. initViews picks the page URL, either from the intent's bundle_url or built
 * from the locale and platform, and loads it into the fragment. The page's callbacks show the
 * top-right my-feedback icon, open MyFeedbackActivity or reset the user session. Back, from the
 * back view or the back key, first tells the page BackWillTrigger and then finishes after 1.5
 * seconds unless feedbackHandled has become true by then.
 */
package com.ss.android.application.app.feedback;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.app.spipe.SpipeSession;
import com.ss.android.buzz.BrowserFragment;
import com.ss.android.buzz.WebViewHost;
import com.ss.android.framework.hybird.BaseHybridHandler;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.iconfont.IconDrawableBuilder;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.utils.app.AppLocaleManager;
import com.ss.android.utils.app.LocaleManager;
import com.ss.android.utils.app.LocaleUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AbsSlideBackActivity implements FeedbackCallback {
    /**
     * Read by the delayed finish in finishWithFeedback; when true at that moment, the activity is
     * not finished.
     */
    public boolean feedbackHandled;
    /**
     * Set from the intent's has_new_feedback extra in initViews and consumed once in
     * onShowFeedback.
     */
    public boolean hasNewFeedback;
    /**
     * Browser fragment created in initViews; finishWithFeedback casts it to WebViewHost, so it
     * must implement that interface.
     */
    public Fragment contentFragment;

    @Override
    public final void onShowFeedback() {
        // The top-right icon only shows and opens the feedback list when my-feedback is enabled.
        if (!FeedbackManager.getInstance().isFeedbackEnabled()) {
            ScreenUtils.setViewVisibility(this.moreIconView, View.GONE);
        } else if (this.moreIconView != null) {
            // Debug builds use a vector drawable with 12 dp padding on every side; release builds
            // use an icon-font drawable.
            if (AppConfig.isDebugBuild) {
                Resources resources = getResources();
                this.moreIconView.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.a0v, null));
                this.moreIconView.setPadding((int) ScreenUtils.dpToPx(this, 12.0f), (int) ScreenUtils.dpToPx(this, 12.0f), (int) ScreenUtils.dpToPx(this, 12.0f), (int) ScreenUtils.dpToPx(this, 12.0f));
            } else {
                this.moreIconView.setImageDrawable(IconDrawableBuilder.fromResourceWithSize(getApplication(), R.style.or, -1, -1));
            }
            ScreenUtils.setViewVisibility(this.moreIconView, View.VISIBLE);
            this.moreIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FeedBackActivity.this.openMyFeedback("icon_top_right", null);
                }
            });
        }
        // A pending reply notice opens the feedback list once; clearing the flag stops a later
        // show_feedback call from opening it again.
        if (this.hasNewFeedback) {
            openMyFeedback("reply", null);
            this.hasNewFeedback = false;
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        if (AppConfig.isDebugBuild) {
            // The second createFragment argument differs between debug and release builds; the
            // rest of the setup is shared.
            this.contentFragment = ServiceRegistry.getFirstOrNull(BrowserFragment.class).createFragment(null, 2);
        } else {
            this.contentFragment = ServiceRegistry.getFirstOrNull(BrowserFragment.class).createFragment(null, 1);
        }
        String enterPosition = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are optional: without them hasNewFeedback stays false and no enter_from
            // query is added.
            this.hasNewFeedback = intent.getBooleanExtra("has_new_feedback", false);
            enterPosition = intent.getStringExtra("enter_feedback_position");
        }
        Bundle bundle = new Bundle();
        String bundleUrl = getIntent().getStringExtra("bundle_url");
        // A non-empty bundle_url extra is used as-is; otherwise the FAQ URL is built from the
        // locale.
        if (TextUtils.isEmpty(bundleUrl)) {
            NetClientHelper netClientHelper = ServiceRegistry.getFirstOrNull(NetClientHelper.class);
            AppController.getInstance();
            Locale currentLocale = LocaleManager.getInstance().getCurrentLocale();
            // Release builds take the language from the current locale, debug builds from the
            // default locale, while the country always comes from the current locale.
            String languageCode = !AppConfig.isDebugBuild ? LocaleUtils.toLanguageCode(currentLocale).toLowerCase() : AppLocaleManager.getDefaultLocale().getLanguage().toLowerCase();
            String lowerCase = currentLocale.getCountry().toLowerCase();
            // The URL is faqUrl + language + "/" + country + "/" + platformName, plus
            // "?enter_from=" and the position when one was given. For example, English, US and
            // position "settings" give faqUrl + "en/us/" + platformName + "?enter_from=settings".
            StringBuilder sb = new StringBuilder(ArticleApiEndpoints.faqUrl);
            sb.append(languageCode);
            sb.append("/");
            sb.append(lowerCase);
            sb.append("/");
            sb.append(AppConfig.platformName);
            if (!TextUtils.isEmpty(enterPosition)) {
                sb.append("?enter_from=");
                sb.append(enterPosition);
            }
            // The built string goes through getCookie, and that call's result is what the fragment
            // receives as bundle_url.
            bundleUrl = netClientHelper.getCookie(sb.toString());
        }
        bundle.putString("bundle_url", bundleUrl);
        this.contentFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, so only this browser fragment
        // is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.contentFragment).commit();
        setTitle(getResources().getString(R.string.la));
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedBackActivity.this.finishWithFeedback();
            }
        });
    }

    /**
     * Tells the page that back is about to happen, then waits 1.5 seconds before finishing, so the
     * page can set feedbackHandled to keep the activity open. If the fragment has no hybrid
     * handler, no event is sent but the delayed finish still runs.
     */
    public final void finishWithFeedback() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("message", "feedback");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHybridHandler jsBridge = ((WebViewHost) this.contentFragment).getHybridHandler();
        if (jsBridge != null) {
            jsBridge.sendEvent("BackWillTrigger", jSONObject);
        }
        // A new Timer is made on each call; cancelling it inside run ends its background thread
        // after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                timer.cancel();
                if (!FeedBackActivity.this.feedbackHandled) {
                    FeedBackActivity.this.finish();
                }
            }
        }, 1500);
    }

    /**
     * The activity's intent is not replaced here, so getIntent keeps returning the intent that
     * started it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar colour is set only when a slide-back helper exists.
        if (getSlideBackHelper() != null) {
            getSlideBackHelper().setStatusBarColor(ContextCompat.getColor(this, R.color.sx));
        }
    }

    @Override
    public final void onResetUser() {
        // Nothing happens for a logged-out user; otherwise the session is reset and this page
        // closes.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            ServiceRegistry.getFirstOrNull(SpipeSession.class).reset();
            finish();
        }
    }

    @Override
    public final void onOpenFeedback(String position, String questionId) {
        // The page's feedback action opens the feedback list with the given position and
        // question id.
        openMyFeedback(position, questionId);
    }

    /**
     * Reuses this activity's own intent, so its extras such as bundle_url and has_new_feedback are
     * carried to MyFeedbackActivity. Because the same object is changed, a later getIntent here
     * also sees the new position, question id and target class.
     */
    public final void openMyFeedback(String enterPosition, String questionId) {
        Intent intent = getIntent();
        intent.putExtra("enter_feedback_position", enterPosition);
        intent.putExtra("question_id", questionId);
        intent.setClass(this, MyFeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Any key other than back is passed to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        // Below KitKat the page is not notified and the activity finishes at once; from KitKat up,
        // back goes through the delayed finishWithFeedback. Both paths return true, so the back
        // key is consumed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish();
            return true;
        }
        finishWithFeedback();
        return true;
    }
}
