/*
 * Supplies the push manager's dependency callbacks through a lazily created singleton. Of the
 * push-vendor config getters, only the Mi one can return a value, and only when both AppConfig
 * strings it uses are non-blank. Events go either to EventReporter as V3 events or to AppLog,
 * notification clicks go to MessageHandler, and tryHookInit hands the context to a registered hook
 * listener in the main process. Several callbacks are fixed answers: null configs, an unchanged
 * url, 1 and false.
 */
package com.jalnelin.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry;
import com.ss.android.application.app.notify.MessageHandler;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.V3Event;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.push.Triple;
import com.ss.android.pushmanager.IMessageDepend;
import com.ss.android.utils.ProcessInfo;

import org.json.JSONObject;

public class MessageDepend implements IMessageDepend {
    public static final String TAG = "MessageDepend";
    public static volatile MessageDepend sInstance = null;
    /**
     * Both are assigned once in the static block from AppConfig and checked by isKeyEmpty before
     * use.
     */
    public static final String MI_PUSH_APP_ID;
    public static final String MI_PUSH_APP_KEY;

    static {
        MI_PUSH_APP_ID = AppConfig.sdkVersion;
        MI_PUSH_APP_KEY = AppConfig.sdkName;
    }

    /**
     * Double-checked locking on the volatile sInstance ensures all threads get the same instance
     * and creation is done once.
     */
    public static  MessageDepend inst() {
        if (sInstance == null) {
            synchronized (MessageDepend.class) {
                if (sInstance == null) {
                    sInstance = new MessageDepend();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Pair<String, String> getMiPushConfig() {
        // Either value being blank yields null instead of a pair holding a blank value.
        if (isKeyEmpty(MI_PUSH_APP_ID) || isKeyEmpty(MI_PUSH_APP_KEY)) {
            return null;
        }
        return new Pair<>(MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
    }

    @Override
    public Pair<String, String> getMzPushConfig() {
        return null;
    }

    @Override
    public Pair<String, String> getOppoPushConfig() {
        return null;
    }

    public Pair<String, String> getAliyunPushConfig() {
        return null;
    }

    public Triple<String, String, String> getUmengPushConfig() {
        return null;
    }

    @Override
    public IPushLifeCycleListener getIPushLifeCycleListener() {
        return PushLifeCycleListener.getInstance();
    }

    @Override
    public void tryHookInit(Context context) {
        try {
            // The listener is only told in the main process; when no listener is registered
            // nothing happens, and any exception is ignored.
            if (ProcessInfo.isMainProcess) {
                HookRegistry.Listener listener = HookRegistry.listener;
                if (listener != null) {
                    listener.onContextReady(context);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Treats null, "" and the text "null" in any case as empty: "NULL" gives true and "abc" gives
     * false.
     */
    public static boolean isKeyEmpty(String key) {
        return TextUtils.isEmpty(key) || "null".equalsIgnoreCase(key);
    }

    @Override
    public void sendMonitor(Context context, String absErrType, JSONObject jsonObject) {

    }

    public int checkHttpRequestException(Throwable throwable, String[] sources) {
        // Returns 1 whatever throwable or sources are passed.
        return 1;
    }

    @Override
    public void onEventV3(final String eventName, final JSONObject eventData) {
        // An anonymous V3Event whose tag is the given event name carries the given data into
        // EventReporter.
        V3Event event = new V3Event() {
            @Override
            public String getTagName() {
                return eventName;
            }
        };
        event.combineJsonObjectV3(eventData);

        EventReporter.report(event);
    }


    public boolean canShowHWResolveErrorDialog(Activity activity) {
        return false;
    }

    @Override
    public void onClickNotPassThroughNotification(Context context, int ver, String msgId, int senderId, String avatarUrl) {
        // The ver argument is not used; the message is always dispatched with false as the last
        // argument.
        MessageHandler.dispatchMessage(context, msgId, senderId, avatarUrl, false);
    }

    @Override
    public String filterUrl(Context context, String url) {
        // The url is returned unchanged for every context.
        return url;
    }

    public String getSessionKey() {
        return AppLog.sessionKey;
    }

    @Override
    public void onEvent(Context context, String category, String label, String tag, long value, long extValue, JSONObject extJson) {
        AppLog.onEvent(context, category, label, tag, value, extValue, extJson);
    }
}
