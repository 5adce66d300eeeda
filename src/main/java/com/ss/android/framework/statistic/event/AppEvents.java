/*
 * Event types for app lifecycle, page stay, view and source context, and network status reporting.
 * Fields carry Gson @SerializedName keys, and each type extending BaseEvent names its event
 * through getTagName. NetworkStatusEvent does not read network state when addNetworkInfo is
 * called. Instead, that method chains a step onto the inherited mCurrentJson observable, so the
 * values are read only when that observable emits. AppActiveEvent can turn itself into an
 * EnterLaunch v3 event that keeps a reference back to the original.
 */
package com.ss.android.framework.statistic.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.framework.statistic.event.StatisticEventUtils.EnterLaunch;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Holds no state of its own and only groups the nested event classes.
 */
public class AppEvents {

    public static final class SettingInstantSwitchEvent extends BaseEvent {
        @SerializedName("Switch Value")
        public String mSwitchValue;

        @Override
        public final String getTagName() {
            return "Setting Instant Switch";
        }
    }

    /**
     * ViewEvent and SourceEvent carry the same set of fields (tab, channel, channel parameter,
     * source id, article type), prefixed View or Source in their keys.
     */
    public static class ViewEvent extends ChainedEventParams {

        @SerializedName("View")
        public String mView;

        @SerializedName("View Tab")
        public String mViewTab;

        @SerializedName("View Channel")
        public String mViewChannel;

        @SerializedName("View Channel Parameter")
        public String mViewChannelParameter;

        /**
         * Primitive fields such as this one default to 0, so an unset id is written as 0 instead
         * of being left out as a null String would be under Gson's default settings.
         */
        @SerializedName("View Source ID")
        public long mViewSourceId;

        @SerializedName("View Article Type")
        public int mViewArticleType;

    }

    public static class SourceEvent extends ChainedEventParams {

        @SerializedName("Source")
        public String mSource;

        @SerializedName("Source Section")
        public String mSourceSection;

        @SerializedName("Source Tab")
        public String mSourceTab;

        @SerializedName("Source Channel")
        public String mSourceChannel;

        @SerializedName("Source Channel Parameter")
        public String mSourceChannelParameter;

        @SerializedName("Source Source ID")
        public long mSourceSourceId;

        @SerializedName("Source Article Type")
        public int mSourceArticleType;
    }

    public static final class NetworkStatusEvent extends ChainedEventParams {
        @SerializedName("Notification Status")
        public int mNotificationStatus;

        @SerializedName("Login Status")
        public int mLoginStatus;

        /**
         * A boxed Boolean, so it can stay null. addNetworkInfo writes the same two keys straight
         * into the JSON, and JSONObject.put replaces any value already under that key.
         */
        @SerializedName("Network is Available")
        public Boolean mIsAvailable;

        @SerializedName("Network is Connected")
        public Boolean mIsConnected;

        @SerializedName("Event Index")
        public long mEventIndex;

        /**
         * Adds one lazy mapping step. Each call adds another step, so calling it twice adds the
         * network keys twice, and the later write wins.
         */
        public final void addNetworkInfo(final Context context) {
            // With no context, no step is added and the JSON keeps only what was already in the
            // stream.
            if (context == null) {
                return;
            }
            // The closure holds the application context rather than the passed one, so the pending
            // step does not keep a short-lived context such as an Activity alive.
            final Context appContext = context.getApplicationContext();

            // The reassignment is what makes later consumers of mCurrentJson see this step,
            // because Rx map returns a new observable and leaves the source unchanged.
            mCurrentJson = mCurrentJson.map(new Func1<JSONObject, JSONObject>() {
                @Override
                public JSONObject call(JSONObject argUne) {
                    return addInfo(argUne);
                }

                private JSONObject addInfo(JSONObject argUne) {
                    try {
                        // The network type code is turned into a name, and radio subtype and
                        // carrier are read alongside it.
                        argUne.put("Network Access", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(
                                appContext)));
                        argUne.put("Network Radio", NetworkUtils2.getNetworkSubtypeName(appContext));
                        argUne.put("Network Carrier",
                                NetworkUtils2.getNetworkOperator2(appContext));

                        // Any failure here, including a missing service, only leaves the Available
                        // and Connected keys out. The notification and login keys below are still
                        // written.
                        try {
                            final ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                                    .getSystemService("connectivity");
                            final NetworkInfo networkInfo;
                            networkInfo = cm.getActiveNetworkInfo();
                            // With no active network, both Available and Connected are written as
                            // false.
                            argUne.put("Network is Available", (networkInfo != null && networkInfo.isAvailable()));
                            argUne.put("Network is Connected", (networkInfo != null && networkInfo.isConnected()));

                        } catch (final Throwable ignored) {
                        }

                        // Booleans are reported as the ints 1 and 0 rather than true and false.
                        argUne.put("Notification Status",
                                ServiceRegistry.getFirstOrNull(PushStatusManager.class).isAppPushEnable() ? 1 : 0);
                        argUne.put("Login Status", UserSessionManager.getInstance().isLoggedIn() ? 1 : 0);


                    } catch (JSONException e) {
                        // A JSONException skips the puts after it, but keys already written stay,
                        // and the object is still returned so the chain goes on.
                        e.printStackTrace();
                    }
                    // Returns the same object it received, now changed in place.
                    return argUne;
                }
            });
        }
    }

    public static final class PageStayEvent extends BaseEvent {
        @SerializedName("Stay Time")
        public double mStayTime;

        @SerializedName("Page")
        public String mPage;

        @Override
        public final String getTagName() {
            return "Page Stay";
        }
    }

    public static final class AppStayEvent extends BaseEvent {
        @SerializedName("Stay Time")
        public double mStayTime;

        @SerializedName("Leave Page")
        public String mLeavePage;

        @SerializedName("Page Stay Sum")
        public double mPageStaySum;

        @Override
        public final String getTagName() {
            return "App Stay";
        }

        /**
         * Returns true, where BaseEvent2's version of this method returns false.
         */
        @Override
        public final boolean triggerEventReport() {
            return true;
        }
    }

    public static final class AppActiveEvent extends BaseEvent {
        @SerializedName("Elapsed Time")
        public double mElapsedTime;

        @SerializedName("Enter Page")
        public String mEnterPage;

        @SerializedName("App Launch By")
        public String mAppLaunchBy;

        @SerializedName("Badge Number")
        public int mBadgeNumber;

        @Override
        public final String getTagName() {
            return "App Active";
        }

        @Override
        public final boolean triggerEventReport() {
            return true;
        }

        @Override
        public final V3Event toV3(EventParams eventParams) {
            return buildLaunchEvent(eventParams);
        }

        /**
         * Builds a new EnterLaunch each call and copies only the launch method and badge number
         * from this event.
         */
        public final EnterLaunch buildLaunchEvent(EventParams eventParams) {
            EnterLaunch enterLaunch = new EnterLaunch();
            // mAppLaunchBy is translated through the EnterLaunch launch-method table instead of
            // being copied as is.
            enterLaunch.mLaunchMethod = StatisticEventUtils.getMapValue(
                    EnterLaunch.LAUNCH_METHOD_BY_APP_NAME, mAppLaunchBy);
            enterLaunch.mBadgeNumber = mBadgeNumber;
            // Keeps this event reachable from the v3 event.
            enterLaunch.mOriginEvent = this;
            return enterLaunch;
        }
    }

    public static final class AppExitEvent extends BaseEvent {
        @SerializedName("Stay Time")
        public double mStayTime;

        @SerializedName("Exit Page")
        public String mExitPage;

        @SerializedName("Page Stay Sum")
        public double mPageStaySum;

        @Override
        public final String getTagName() {
            return "App Exit";
        }
    }

    public static final class AppEnterEvent extends BaseEvent {
        @SerializedName("Enter Page")
        public String mEnterPage;

        @Override
        public final String getTagName() {
            return "App Enter";
        }
    }

    public static final class AppRegisterEvent extends BaseEvent {
        @Override
        public final String getTagName() {
            return "App Register";
        }
    }

}
