/*
 * Declares the app log service the app calls into: lifecycle calls taking a Context, device
 * registration with its ids and callbacks, user id and request options, common parameter updates,
 * and event and ad event reporting.
 */
package com.bytedance.i18n.business.framework.legacy.service.applog;

import android.content.Context;

import com.ss.android.application.article.ad.model.data.AdEvent;
import com.ss.android.deviceregister.DeviceRegister;

import java.util.Map;

import org.json.JSONObject;

/** The app log (event upload and device registration) service. */
public interface ServiceHost {
    boolean isRunning();

    boolean isAllowed(String url);

    String getDeviceId();

    String getInstallId();

    String getUserId();

    /**
     * RequestOptions is also what ServiceBridge.setRequestOptions stores; per its own comment, the
     * server time in it applies only when positive.
     */
    void setOptions(RequestOptions requestOptions);

    boolean isRegistered(Context context);

    void setUserId(String source);

    void addCallback(DeviceRegister.Callback callback);

    String getGaid(Context context);

    void updateParams(Map<String, String> map);

    void updateParamsSync(Map<String, String> map, boolean skipGaid);

    void reportEvent(Context context, String logType, JSONObject logJson);

    void stop(Context context);

    void onPause(Context context);

    void sendEvent(String eventName, JSONObject params);

    /**
     * TrackingOptions is also what ServiceBridge.setTrackingOptions stores; per its own comment, a
     * null field leaves the current value in place.
     */
    void setTrackingOptions(TrackingOptions trackingOptions);

    void reportAdEvent(AdEvent adEvent);

    void start();

    void initService(Context context);

    void onResume(Context context);
}
