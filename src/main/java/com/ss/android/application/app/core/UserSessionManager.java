/*
 * Keeps the signed-in user's profile in a process-wide singleton that is loaded from the
 * "com.ss.spipe_setting" SharedPreferences. The constructor loads the preferences, on a background
 * thread when it runs on the main looper. Each profile getter blocks in waitForLoad until
 * loadFromPrefs sets loaded. requestAccount asks AccountContext for fresh user info, and
 * accountCallback hands results to the main handler. There applyUserInfo updates the fields, saves
 * them if anything changed, and notifies listeners on a worker thread. sessionVersion,
 * pendingVersion and committedVersion count session changes and record which refresh is in flight
 * and which was last applied.
 */
package com.ss.android.application.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.config.AccountConfigService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.ss.android.application.app.spipe.SpipeStore;
import com.ss.android.application.social.account.AccountContext;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.live.LiveService2;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.compat.SharedPreferencesCompat;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSessionManager {

    /**
     * Incremented by loadFromPrefs, clearSession and updateSession.
     */
    public int sessionVersion;

    /**
     * Set to a fresh sessionVersion by updateSession, reset to -1 whenever a refresh returns, and
     * passed unchanged by requestLogin as the update type.
     */
    public int pendingVersion;

    /**
     * Copied from sessionVersion when user info loads or when a refresh fails with code 105.
     */
    public int committedVersion;

    public boolean isLogin;
    public long userId;
    public String userName = "";

    public String screenName = "";

    public String avatarUrl;
    public int gender = 0;

    public String userDescription = "";
    public String userAuthInfo;
    public String searchId;
    public String pendant;

    /**
     * Stamped by requestAccount before each request and reset to 0 by clearSession.
     */
    public long lastUpdateTime;

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully published instance.
     */
    public static volatile UserSessionManager instance = null;
    /**
     * Guards loadFromPrefs and waitForLoad. loadFromPrefs calls notifyAll, so it must run while
     * this monitor is held.
     */
    public Object lock = new Object();

    /**
     * Copy-on-write, so listeners may be added or removed while notifyListeners iterates.
     */
    public final List<LoginResultCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Version bookkeeping happens on the callback's own thread, while field updates and messages
     * are posted to the main handler.
     */
    public UserInfoCallback accountCallback = new UserInfoCallback() {
        @Override
        public void onUserInfoLoaded(AccountParams params, int errorCode, int resultCode) {
            committedVersion = sessionVersion;
            pendingVersion = -1;
            NetworkThreads.mainHandler.post(() -> applyUserInfo(params, errorCode));
        }

        @Override
        public void onUserInfoFailed(final int errorCode, int resultCode) {
            pendingVersion = -1;
            NetworkThreads.mainHandler.post(() -> {
                int resId;
                // Maps the error code to a message resource, and unknown codes get the same one as
                // code 18. Code 105 also commits the current version and clears the session
                // without a separate notification.
                switch (errorCode) {
                    case 15:
                        resId = R.string.aw_;
                        break;
                    case 14:
                        resId = R.string.awa;
                        break;
                    case 12:
                        resId = R.string.awb;
                        break;
                    case 18:
                        resId = R.string.awe;
                        break;
                    case 105:
                        committedVersion = sessionVersion;
                        resId = R.string.awc;
                        clearSession(false);
                        break;
                    case 111:
                        resId = R.string.aw9;
                        break;
                    case 114:
                        resId = R.string.ez;
                        break;
                    default:
                        resId = R.string.awe;
                        break;
                }
                // Listeners receive changed=false together with the chosen message resource.
                notifyStateChangedAsync(false, resId, null);
            });
        }
    };

    /**
     * A non-null timestamp of zero or below logs the user out. Otherwise the timestamp becomes the
     * user id, and each non-null param overwrites its matching field. The changed flag decides
     * whether prefs are saved. Listeners are always notified, with changed=false in the logout
     * branch.
     */
    public void applyUserInfo(AccountParams params, int errorCode) {
        if (params == null) {
          return;
        }

        boolean notify = true;
        boolean changed = false;
        int resId = R.string.awe;
        // Example: a timestamp of 0 while logged in clears every field, saves prefs, and notifies
        // with false and the default message.
        if (params.timestamp != null && params.timestamp <= 0) {
            if (isLogin) {
                isLogin = false;
                userId = 0;
                AppLog.setUserId(0);
                userName = "";
                gender = 0;
                screenName = "";
                avatarUrl = "";
                userDescription = "";
                userAuthInfo = "";
                searchId = "";
                pendant = "";
                changed = true;
            }
            notify = false;
        } else {
            // The login state before this update is kept so it can be passed to
            // SpipeStore.shouldShow.
            boolean preIsLoging = isLogin;
            if (!isLogin) {
                isLogin = true;
                try {
                    // Failures while syncing cookies are ignored, so the login still takes effect.
                    CookieSyncManager.getInstance().sync();
                } catch (Throwable e) {
                }
                changed = true;
            }

            // Example: a timestamp of 42 with userId 0 sets userId to 42 and reports it to AppLog.
            if (params.timestamp != null && userId != params.timestamp) {
                userId = params.timestamp;
                AppLog.setUserId(userId);
                changed = true;
            }


            // An empty userId string is ignored here, whereas for the fields below only null is
            // skipped, so an empty string does overwrite them.
            if (params.userId != null && !params.userId.isEmpty()) {
                if (!StringUtils.equal(userName, params.userId)) {
                    userName = params.userId;
                    changed = true;
                }
            }

            // 账户名称更新
            if (params.screenName != null) {
                if (!StringUtils.equal(screenName, params.screenName)) {
                    screenName = params.screenName;
                    changed = true;
                }
            }

            // 性别
            if (params.expiresIn != null) {
                // expiresIn is stored as the gender.
                if (gender != params.expiresIn) {
                    gender = params.expiresIn;
                    changed = true;
                }
            }
            // 描述
            if (params.platformUrl != null) {
                // platformUrl is stored as the user description.
                if (!StringUtils.equal(userDescription, params.platformUrl)) {
                    userDescription = params.platformUrl;
                    changed = true;
                }
            }
            if (params.uploadUrl != null) {
                if (!StringUtils.equal(avatarUrl, params.uploadUrl)) {
                    avatarUrl = params.uploadUrl;
                    changed = true;
                }
            }
            if (params.errorMessage != null) {
                if (!StringUtils.equal(userAuthInfo, params.errorMessage)) {
                    userAuthInfo = params.errorMessage;
                    changed = true;
                }
            }
            if (params.extra != null) {
                if (!StringUtils.equal(searchId, params.extra)) {
                    searchId = params.extra;
                    changed = true;
                }
            }
            if (params.description != null) {
                if (!StringUtils.equal(pendant, params.description)) {
                    pendant = params.description;
                    changed = true;
                }
            }

            // SpipeStore.shouldShow has the final say on the changed flag, and so on whether prefs
            // are saved.
            changed = ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).shouldShow(changed, params, preIsLoging);

            isLogin = true;
            // The errorCode argument is passed on to listeners as the message resource.
            resId = errorCode;
        }
        if (changed) {
            saveToPrefs();
        }
        notifyStateChangedAsync(notify, resId, params);

        // Runs for every non-null params, including the logout branch.
        TopbuzzServiceProxy.INSTANCE.reportReadTime(FrameworkGlobals.application, userId);
    }


    /**
     * Uses the SpipeStore user's access token, or null when there is no user, and passes a null
     * click flag.
     */
    public void refreshSession(Context context) {
        String sessionKey = ServiceRegistry.getFirstOrNull(SpipeStore.class).getUser() == null ? null : ServiceRegistry.getFirstOrNull(SpipeStore.class).getUser().accessToken;
        requestLogin(context, sessionKey, null);
    }

    /**
     * Runs synchronously on the calling thread and skips null entries. An exception from one
     * listener is reported and does not stop the others.
     */
    public void notifyListeners(final boolean changed, int resId, final AccountParams params) {
        for (final LoginResultCallback listener : listeners) {
            if (listener != null) {
                try {
                    listener.onLoginResult(changed, resId, params);
                } catch (Exception e) {
                    ExceptionReporter.reportException(e);
                }
            }
        }
    }

    public void notifyStateChangedAsync(final boolean changed, final int resId, final AccountParams params) {
        // When AccountConfigService is enabled, this sets gender to 1 on the caller's params
        // object before the listeners see it.
        if (ServiceRegistry.getFirstOrNull(AccountConfigService.class).isEnabled() && params != null) {
            params.gender = 1;
        }
        // The listeners run on a NetworkThreads worker rather than the caller's thread.
        NetworkThreads.execute(new Runnable() {
            @Override
            public void run() {
                notifyListeners(changed, resId, params);
            }
        });
    }

    public void addListener(LoginResultCallback listener) {
        // The contains check keeps a listener from being registered twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginResultCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Fields are reset only when currently logged in, but a notification is still sent whenever
     * notifyChange is true.
     */
    public void clearSession(boolean notifyChange) {
        if (isLogin) {
            isLogin = false;
            userId = 0;
            AppLog.setUserId(0);
            userName = "";
            screenName = "";
            gender = 0;
            avatarUrl = "";
            userDescription = "";
            userAuthInfo = "";
            searchId = "";
            pendant = "";

            // Example: with sessionVersion 3, all three counters become 4.
            committedVersion = pendingVersion = ++sessionVersion;
            lastUpdateTime = 0;

            ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).clearAll();

            saveToPrefs();
        }
        if (notifyChange) {
            notifyStateChangedAsync(true, 0, null);
        }
    }

    /**
     * Sets isLogin only for a nonzero id, yet always overwrites userId and searchId. Nothing is
     * saved to prefs and no listener is notified.
     */
    public void onLoginSuccess(UserProfile profile) {
        if (profile != null) {
            ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).onLogin(profile);
            if (profile.getUserID() != 0) {
                isLogin = true;
            }
            userId = profile.getUserID();
            searchId = profile.getSearch_id();
            AppLog.setUserId(userId);
        }
    }

    /**
     * Unlike updateSession, this does not increment the version. It passes the current
     * pendingVersion, which is -1 after any earlier refresh has returned.
     */
    public void requestLogin(Context appContext, String id, Boolean isClickImmediate) {
        requestAccount(appContext, id, pendingVersion, 0, isClickImmediate);
    }

    public void updateSession(Context context, int loginType) {
        // The new version is stored as pending before the request starts, so the callback that
        // follows can commit it.
        pendingVersion = ++sessionVersion;
        requestAccount(context, ServiceRegistry.getFirstOrNull(SpipeStore.class).getUser() == null
                ? null : ServiceRegistry.getFirstOrNull(SpipeStore.class).getUser().accessToken, pendingVersion, loginType, false);
    }

    public void requestAccount(Context appContext, String id, int updatetype, int loginType, Boolean isClickImmediate) {
        // Set before the request, so it records when the request started, not when it finished.
        lastUpdateTime = System.currentTimeMillis();
        ServiceRegistry.getFirstOrNull(AccountContext.class).refreshUserInfo(appContext, id, updatetype, loginType, isClickImmediate, accountCallback);

        ((LiveService2) ServiceRegistry.getFirstOrNull(LiveService2.class)).requestLiveStatus(true).start();
    }

    public int getGender() {
        // Blocks until the preferences have been loaded, as every profile getter does.
        waitForLoad();
        return gender;
    }

    /**
     * Updates memory only, without saving prefs, and notifies listeners synchronously on the
     * calling thread.
     */
    public void setNames(String name, String description) {
        userName = name;
        screenName = name;
        userDescription = description;
        notifyListeners(true, 0, null);
    }

    public boolean isLoggedIn() {
        waitForLoad();
        return isLogin;
    }

    public String getAvatarUrl() {
        waitForLoad();
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        notifyListeners(true, 0, null);
    }

    public String getUserName() {
        waitForLoad();
        return userName;
    }

    public String getScreenName() {
        waitForLoad();
        return screenName;
    }

    public String getUserAuthInfo() {
        waitForLoad();
        return userAuthInfo;
    }

    public String getSearchId() {
        waitForLoad();
        return searchId;
    }

    public long getUserId() {
        waitForLoad();
        return userId;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
        notifyListeners(true, 0, null);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        this.screenName = userName;
        notifyListeners(true, 0, null);
    }

    /**
     * Double-checked locking creates the instance only once, and that construction starts the
     * preference load.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null)
                    instance = new UserSessionManager();
            }
        }
        return instance;
    }

    /**
     * The volatile loaded flag allows a fast path without locking. An interrupt does not end the
     * wait, because the loop keeps waiting until loaded is true.
     */
    private void waitForLoad() {
        if (!loaded) {
            synchronized (lock) {
                while (!loaded) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ee) {
                    }
                }
            }
        }
    }

    public void saveToPrefs() {
        // SpipeStore writes its own entries first. Six keys that this class never writes are then
        // removed, and the profile fields are stored.
        SharedPreferences.Editor editor =
                FrameworkGlobals.application
                        .getSharedPreferences("com.ss.spipe_setting", Context.MODE_PRIVATE).edit();
        ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).writeTo(editor);
        editor.remove("session");
        editor.remove("email");
        editor.remove("phone_number");
        editor.remove("email_verify_status");
        editor.remove("user_verified");
        editor.remove("user_score");
        editor.putBoolean("is_login", isLogin);
        editor.putLong("user_id", userId);
        editor.putString("user_name", userName);
        editor.putString("screen_name", screenName);
        editor.putString("avatar_url", avatarUrl);
        editor.putString("user_description", userDescription);
        editor.putString("user_auth_info", userAuthInfo);
        editor.putString("search_id", searchId);
        editor.putString("pendant", pendant);
        editor.putInt("user_gender_v2", gender);
        SharedPreferencesCompat.applyEdits(editor);
    }

    // use volatile skip lock in normal case.
    public volatile boolean loaded = false;

    /**
     * Must be called while holding lock, because it calls notifyAll. Inconsistent stored state is
     * normalised: is_login with user_id 0 becomes logged out, and user_id 7 without is_login is
     * reset to 0.
     */
    public void loadFromPrefs() {
        if (loaded) {
            return;
        }

        SharedPreferences settings =
                FrameworkGlobals.application
                        .getSharedPreferences("com.ss.spipe_setting", Context.MODE_PRIVATE);
        isLogin = settings.getBoolean("is_login", false);
        userId = settings.getLong("user_id", 0);
        userName = settings.getString("user_name", "");
        screenName = settings.getString("screen_name", "");
        avatarUrl = settings.getString("avatar_url", "");
        userDescription = settings.getString("user_description", "");
        userAuthInfo = settings.getString("user_auth_info", "");
        gender = settings.getInt("user_gender_v2", 0);
        searchId = settings.getString("search_id", "");
        pendant = settings.getString("pendant", "");

        if (isLogin) {
            if (userId <= 0) {
                isLogin = false;
                userId = 0;
            }
        } else if (userId > 0) {
            userId = 0;
        }

        // Counts the load as a session change.
        ++sessionVersion;

        ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).readFrom(settings);

        if (userId > 0) {
            AppLog.setUserId(userId);
        }
        loaded = true;
        // Wakes every thread waiting in waitForLoad.
        lock.notifyAll();
    }

    /**
     * SpipeStore state is cleared first. On the main looper the load is deferred to a worker
     * thread so the main thread does not block. On any other thread the load runs before the
     * constructor returns.
     */
    public UserSessionManager() {
        ((SpipeStore) ServiceRegistry.getFirstOrNull(SpipeStore.class)).clearState();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            NetworkThreads.submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        loadFromPrefs();
                    }
                }
            });
        } else {
            synchronized (lock) {
                loadFromPrefs();
            }
        }
    }

}
