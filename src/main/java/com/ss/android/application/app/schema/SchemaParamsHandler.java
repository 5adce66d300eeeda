/*
 * BundleProviderContract implementation that fills the detail_source bundle entry and the
 * enter_from and comment_click_by event params. buildBundle and mergeBundles write detail_source
 * as a JSON string such as {"Source":"Open Url"}. dispatch later reads it back, together with the
 * notification flags, to pick default event params and copies them into the launching intent.
 * dispatchUri handles the separate app-shortcut case.
 */
package com.ss.android.application.app.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.app.schema.service.BundleProviderContract;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchemaParamsHandler implements BundleProviderContract {
    /**
     * Uses SchemaBundles' simple name, not this class's.
     */
    public static final String TAG = SchemaBundles.class.getSimpleName();

    /**
     * Wraps a non-empty source as {"Source":source}; empty or null input and any failure give "",
     * and only non-JSON failures reach ExceptionReporter.
     */
    private String buildSourceJson(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("Source", source);
            return json.toString();
        } catch (JSONException ignored) {
            return "";
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
            return "";
        }
    }

    @Override
    public final void dispatchUri(Uri uri) {
        // Case-insensitive match on the from parameter: ?from=APP_SHORTCUT&shortcut_id=s1 sets the
        // tracker user id to "App Shortcut" and reports a click event carrying s1, while any other
        // from value does nothing.
        if ("app_shortcut".equalsIgnoreCase(uri.getQueryParameter("from"))) {
            ServiceRegistry.getFirstOrNull(EventTracker.class).setUserId("App Shortcut");
            AppEvents.AppShortcutClickEvent appShortcutClickEvent =
                new AppEvents.AppShortcutClickEvent();
            appShortcutClickEvent.setMShortcutId(uri.getQueryParameter("shortcut_id"));
            EventReporter.report(BaseApplication.getInstance(), appShortcutClickEvent);
        }
    }

    @Override
    public final Bundle mergeBundles(Bundle bundle, Bundle intentExtras) {
        // The result is always intentExtras, created here if null. The first bundle may be null and
        // is only read.
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }
        try {
            JSONObject json = new JSONObject();
            String detailSource = null;
            if (bundle != null) {
                detailSource = bundle.getString("detail_source");
            }
            // An existing detail_source in intentExtras is overwritten either way. Without a source
            // value it becomes {"Source":"Open Url"}.
            if (StringUtils.isEmpty(detailSource)) {
                json.put("Source", "Open Url");
                intentExtras.putString("detail_source", json.toString());
            } else {
                intentExtras.putString("detail_source", detailSource);
            }
        } catch (Exception ignored) {
        }
        return intentExtras;
    }

    /**
     * Returns the bundle untouched when uri is null, when the bundle is marked from_notification,
     * or when enter_from is absent; otherwise a null bundle is replaced by a new one. Example:
     * ?enter_from=feed sets detail_source to {"Source":"feed"} and puts enter_from=feed and
     * comment_click_by=click_other into eventParams.
     */
    @Override
    public final Bundle buildBundle(Uri uri, Bundle bundle, EventParams eventParams) {
        if (uri == null) {
            return bundle;
        }
        try {
            if (bundle != null && bundle.getBoolean("from_notification", false)) {
                return bundle;
            }
            String queryParameter = uri.getQueryParameter("enter_from");
            if (TextUtils.isEmpty(queryParameter)) {
                return bundle;
            }
            if (null == bundle) {
                bundle = new Bundle();
            }
            if (null == eventParams) {
                eventParams = new EventParams(SchemaManager.class.getName());
            }
            String sourceJson = buildSourceJson(queryParameter);
            if (!TextUtils.isEmpty(sourceJson)) {
                bundle.putString("detail_source", sourceJson);
            }
            eventParams.putString("enter_from", queryParameter, false);
            eventParams.putString("comment_click_by", "click_other", false);
            return bundle;
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
            return bundle;
        }
    }

    /**
     * Defaults are click_open_url and click_other. A detail_source containing "search" in any case
     * wins over the notification flags; otherwise a notification with msg_from other than 2
     * (missing counts as 1) sets both to click_news_notify, and msg_from 2 sets only enter_from to
     * click_news_alert.
     */
    @Override
    public final void dispatch(Bundle bundle, EventParams eventParams, Intent intent) {
        String clickBy = "click_other";
        String enterFrom = "click_open_url";
        if (bundle != null) {
            String string = bundle.getString("detail_source");
            if (string != null && string.toLowerCase().contains("search")) {
                enterFrom = "click_search";
            } else if (bundle.getBoolean("from_notification", false)) {
                if (bundle.getInt("msg_from", 1) != 2) {
                    enterFrom = "click_news_notify";
                    clickBy = "click_news_notify";
                } else {
                    enterFrom = "click_news_alert";
                }
            }
        }
        if (null == eventParams) {
            eventParams = new EventParams(SchemaManager.class.getName());
        }
        // Labels already present, such as enter_from set by buildBundle, are kept, and
        // comment_click_by is then left alone too.
        if (!eventParams.containsKey("enter_from")) {
            eventParams.putString("enter_from", enterFrom, false);
            eventParams.putString("comment_click_by", clickBy, false);
        }
        // The event params, including any labels set before this call, are copied into the
        // intent's extras.
        if (intent != null) {
            intent.putExtras(eventParams.attachToBundle((Bundle) null));
        }
    }
}
