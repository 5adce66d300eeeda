/*
 * Collects app analytics, builds the JSON header that describes the device and app, and keeps
 * sessions and events moving toward the sender. Callers post ActionQueueItems through
 * enqueueAction. One ActionReaper thread, started by the constructor when the header was filled,
 * drains them. It opens and closes sessions through the EventStatistics service and pushes
 * BaseStatistic objects onto mEventQueue, the queue handed to the LogSender built in startWorker.
 * Server config is fetched on a network thread by sendConfig and comes back into the same action
 * queue as CONFIG_UPDATE. Counters, timestamps and ids are kept in the "applog_stats" and
 * "snssdk_openudid" preferences, with the ids mirrored to a locked file on external storage.
 */
package com.ss.android.framework.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRepository;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventStatistics;
import com.bytedance.i18n.business.framework.legacy.service.tracking.SessionTracker;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.setting.AppSettings;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.ProcessInfo;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.app.LazySingleton;
import com.ss.android.utils.app.LocaleUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; it implements MessageListener so the
 * main-looper handler can hand flush messages back to onMessage.
 */
public class AppLog implements WeakMessageHandler.MessageListener {
  /** The ROM id of the header (Build.VERSION.INCREMENTAL, "MIUI-" first on MIUI), once built. */
  public static String romInfo;
  public final long mFlushIntervalMs = 30000L;
  /**
   * Whitelist of header keys copied by sendConfig into the config request header; keys missing
   * from mHeader are skipped, and any header key not listed here, such as user_id, is left out of
   * that request.
   */
  public static final String[] defaults =
      new java.lang.String[] {
        "appkey",
        "udid",
        "openudid",
        "sdk_version",
        "package",
        "channel",
        "display_name",
        "app_version",
        "version_code",
        "timezone",
        "access",
        "os",
        "os_version",
        "os_api",
        "device_model",
        "language",
        "resolution",
        "display_density",
        "mc",
        "carrier",
        "clientudid",
        "install_id",
        "device_id",
        "sig_hash",
        "aid",
        "push_sdk",
        "rom",
        "aliyun_uuid",
        "release_build"
      };
  /**
   * Always the application context, because getInstance passes context.getApplicationContext(), so
   * the singleton never holds an Activity.
   */
  public final Context mContext;
  /**
   * Mutable header filled by fillHeaderParams, the constructor, collectDeviceInfo and startWorker;
   * setUserId writes to it while holding the header's own monitor.
   */
  public final JSONObject mHeader;
  /**
   * Current session, or null when there is none or when recordUserEvent returned no positive id;
   * it is read and replaced mainly on the ActionReaper thread.
   */
  public StatisticRecord mSession;
  /**
   * Starts at 1 and is replaced by AppConfig.timeoutSeconds in fillHeaderParams; it is sent as
   * version_code and compared with mLastConfigVersion to pick the config retry interval.
   */
  public int mConfigVersion = 1;
  public Map<String, Object> mStringParams = new HashMap<String, Object>();
  public Map<String, Object> mExtraParams = new HashMap<String, Object>();
  public JSONObject mConfigJson = null;
  /**
   * Chooses what counts as Wi-Fi for sending: 2 treats every network as Wi-Fi, 0 asks
   * NetworkUtils.isWifi, and any other value, including the default 1, treats the link as metered.
   */
  public int mNetworkMode = 1;
  public static final String exceptionUrl =
      "http://" + BaseUrls.exceptionHost + "/service/2/app_log_exception/";
  public static final String monitorUrl = BaseUrls.appMonitorUrl;

  public Random mRandom = new Random();
  /**
   * Together with mFailureCount, snapshotted into "stats_value" at each page end and added back in
   * startWorker only when the stored session_id matches the restored session.
   */
  public AtomicInteger mSuccessCount = new AtomicInteger();
  public AtomicInteger mFailureCount = new AtomicInteger();
  /**
   * Holds at most 5 samples; the IMAGE_SAMPLE branch drops the oldest before adding a sixth, and
   * the restore in startWorker also reads no more than 5.
   */
  public LinkedList<ImageSample> mSamples = new LinkedList<ImageSample>();
  /**
   * Time of the last enqueue or forced send; notifyEventQueue compares against it so the event
   * queue is woken at most once per 60 seconds.
   */
  public long mLastQueueTime = System.currentTimeMillis();
  /**
   * Time of the last successful config update, persisted as "last_config_time"; sendConfig skips
   * non-forced requests until 6 hours have passed since it.
   */
  public volatile long mLastConfigTime = 0;
  /**
   * Time of the last config attempt; it is set just before the request even if the request later
   * fails, so retries are spaced 1 or 3 minutes apart.
   */
  public volatile long mLastSendTime = 0;
  public WeakReference<Activity> mActivityRef;
  /**
   * Set around the config request so that a second sendConfig call returns at once while one is
   * still in flight.
   */
  public volatile boolean mSending = false;
  public int mLastConfigVersion = 0;
  /**
   * Running event sequence number, restored from "log_event_index" in the constructor and written
   * back by scheduleFlush.
   */
  public long mEventIndex = 0;
  /**
   * Bound to the main looper with this object as its listener, so the delayed what=0 messages from
   * scheduleFlush arrive in onMessage.
   */
  public Handler mHandler = new WeakMessageHandler(Looper.getMainLooper(), this);
  public long mLastFlushTime = 0;

  // 延迟持久化当前事件序号
  public final void scheduleFlush(boolean force) {
    // The index is read now and travels inside the message, so the persisted value is the one at
    // the time of this call, not at delivery.
    long value = nextEventIndex(false);
    // Removing any pending message first collapses bursts; for example three calls 1 s apart leave
    // one write, 5 s after the last call, of the latest index.
    mHandler.removeMessages(0);
    Message msg = mHandler.obtainMessage(0, Long.valueOf(value));
    mHandler.sendMessageDelayed(msg, force ? 0 : 5000);
  }

  @Override
  public final void onMessage(Message msg) {
    // Only what=0 (the event-index flush) is handled; a payload that is not a Long is ignored.
    if (msg.what != 0) return;
    if (msg.obj instanceof Long) {
      final long value = (Long) msg.obj;
      // The preference write is handed to a TaskRunnable rather than done inside the main-looper
      // callback.
      new TaskRunnable() {
        @Override
        public void run() {
          mContext
              .getSharedPreferences("applog_stats", Context.MODE_PRIVATE)
              .edit()
              .putLong("log_event_index", value)
              .apply();
        }
      }.submit();
    }
  }
  /** 动作队列，由ActionReaper线程处理。 */
  public final LinkedList<ActionQueueItem> mActionQueue = new LinkedList<ActionQueueItem>();
  /**
   * Producer side of the ActionReaper queue; nothing is added once sDestroyed is set, and notify
   * wakes the reaper if it is waiting on this monitor.
   */
  public final void enqueueAction(AppLog.ActionQueueItem item) {
    synchronized (mActionQueue) {
      if (sDestroyed) return;
      // Caps the queue at 2000: with 2000 items queued, adding one removes the head first, so the
      // size stays 2000 and the oldest action is lost.
      if (mActionQueue.size()
          >= 2000) // 队列满时放弃最老的一项
        mActionQueue.poll(); // 删掉最老的
      mActionQueue.add(item);
      mActionQueue.notify();
    }
  }

  /**
   * Kinds of work the ActionReaper switches on; API_SAMPLE and ON_ENTER_FOREGROUND have no case of
   * their own and fall to the default branch, which does nothing.
   */
  public enum ActionQueueType {
    PAGE_START(0),
    PAGE_END(1),
    EVENT(2),
    IMAGE_SAMPLE(3),
    CONFIG_UPDATE(4),

    API_SAMPLE(5),
    UA_UPDATE(6),
    SAVE_ANR_TAG(7),
    SAVE_DNS_REPORT(8),
    SAVE_MISC_LOG(9),
    ON_ENTER_BACKGROUND(10),
    ON_ENTER_FOREGROUND(11),
    HEART_BEAT(12);

    public final int nativeInt;

    ActionQueueType(int nativeInt) {
      this.nativeInt = nativeInt;
    }
  }

  /**
   * One unit of reaper work; only type is fixed, and the meaning of tag, payload and timestamp
   * depends on it, e.g. PAGE_END carries a SessionRecord, EVENT an EventRecord, SAVE_DNS_REPORT
   * only a timestamp.
   */
  public static final class ActionQueueItem {
    public final ActionQueueType type;
    public String tag;
    public Object payload;
    public long timestamp;

    public ActionQueueItem(ActionQueueType type) {
      this.type = type;
    }
  }

  /**
   * A timing sample; when persisted, useTime is written under the key "time" and time under
   * "timestamp", and startWorker reads them back the same way.
   */
  public static final class ImageSample {
    public final String url;
    public final int networkType;
    public final long useTime;
    public final long time;

    public ImageSample(String url, int nt, long useTime, long time) {
      this.url = url;
      this.networkType = nt;
      this.useTime = useTime;
      this.time = time;
    }
  }

  /** 待发送的打点队列，若队列超过上限，则删除老的。 */
  public final LinkedList<BaseStatistic> mEventQueue = new LinkedList<BaseStatistic>();
  public long mUnusedCounter = -1L;
  public static Locale sLocale;
  /**
   * mLastQueueTime is refreshed before locking, so a notifyEventQueue shortly after an enqueue
   * does not wake the queue a second time within 60 s.
   */
  public final void enqueueEvent(BaseStatistic stat) {
    mLastQueueTime = System.currentTimeMillis();
    synchronized (mEventQueue) {
      // Same 2000-entry cap as the action queue: the oldest pending statistic is dropped to make
      // room.
      if (mEventQueue.size() >= 2000)
        mEventQueue.poll(); // 队列满时放弃最老的一项
      mEventQueue.add(stat);
      mEventQueue.notify();
    }
  }

  /**
   * Post-increment: with mEventIndex at 7, nextEventIndex(true) returns 7 and leaves 8, while
   * nextEventIndex(false) returns the current 8 unchanged.
   */
  public final long nextEventIndex(boolean increase) {
    if (increase) {
      return mEventIndex++;
    } else {
      return mEventIndex;
    }
  }

  /**
   * Set from AppConfig.hostPrefix in fillHeaderParams, then sent as app_version.
   */
  public String mAppVersion = "";

  /** 初始化实例，传入Activity时记录已关联Activity。 */
  public static void initialize(Context context) {
    getInstance(context);
    // Only an Activity context sets the flag, and nothing here clears it again.
    if (context instanceof Activity) {
      sActivityAttached = true;
    }
  }

  /** The logged-in user id, 0 when nobody is logged in; sent in the header as "user_id". */
  public static volatile long sUserId;

  /** Tells the app log the logged-in user id (0 on logout); an existing header is updated. */
  public static void setUserId(long userId) {
    sUserId = userId;
    // With no instance yet only the static changes, and fillHeaderParams never writes user_id, so
    // a header built later lacks it until setUserId is called again.
    AppLog log = sInstance;
    if (log != null) {
      synchronized (log.mHeader) {
        try {
          log.mHeader.put("user_id", userId);
        } catch (JSONException e) {
          // "user_id" is a valid key
        }
      }
    }
  }

  /** The logged-in user id as sent in the header, "" when nobody is logged in. */
  public static String getPrimaryUserId() {
    long userId = sUserId;
    return userId > 0 ? String.valueOf(userId) : "";
  }

  /** The user id the log server assigned (the stored server_user_id), "" when unknown. */
  public static String getSecondaryUserId() {
    String serverUserId = ServiceRegistry.getFirstOrNull(ServiceBridge.class).getServerUserId().getTypedValue();
    return serverUserId != null ? serverUserId : "";
  }

  /**
   * Double-checked locking on the volatile sInstance; it returns null once sDestroyed is set, so
   * callers such as initialize must not assume a result.
   */
  public static AppLog getInstance(Context context) {
    if (sDestroyed) return null;
    if (sInstance == null) {
      synchronized (AppLog.class) {
        if (sInstance == null) {
          sInstance = new AppLog(context.getApplicationContext());
        }
      }
    }
    return sInstance;
  }

  /**
   * Accepts 13 to 128 characters of hex digits (either case) and '-': "123456789abcd" passes, a
   * 36-character UUID passes, and "12345" fails on length.
   */
  public static boolean isValidDeviceId(String id) {
    if (id == null) {
      return false;
    }

    int len = id.length();
    if (len < 13 || len > 128) {
      return false;
    }

    // This one fixed value is rejected outright even though it passes the length and character
    // checks below.
    if (id.equals("9774d56d682e549c")) {
      return false;
    }
    // 仅允许十六进制字符和'-'
    for (int i = 0; i < len; i++) {
      char c = id.charAt(i);
      if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
        return false;
      }
    }
    return true;
  }

  /**
   * Reads sLocale, which only the constructor sets, so an instance must exist first; an empty
   * country becomes "".
   */
  public static String getCountry() {
    String country = sLocale.getCountry();
    return TextUtils.isEmpty(country) ? "" : country;
  }

  /**
   * Same precondition as getCountry; the language code comes from LocaleUtils.toLanguageCode
   * rather than Locale.getLanguage.
   */
  public static String getLanguage() {
    String language = LocaleUtils.toLanguageCode(sLocale);
    return TextUtils.isEmpty(language) ? "" : language;
  }

  /**
   * The header is filled first because its result decides mEnabled, and with it whether the reaper
   * thread is started at the end.
   */
  public AppLog(Context context) {
    mContext = context;
    mHeader = new JSONObject();
    mEnabled = fillHeaderParams(mHeader, context);
    sLocale = LocaleUtils.getSystemLocale(context);
    try {
      // The loop runs once; the outer catch also swallows anything thrown outside the inner try,
      // such as from AppUtils.getUdid.
      do {
        try {
          long now = System.currentTimeMillis();
          SharedPreferences sp =
              mContext.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
          mLastConfigVersion = sp.getInt("last_config_version", 0);
          // The stored config time is trusted only when it was written under the same config
          // version; otherwise mLastConfigTime stays 0 and the next sendConfig treats the config
          // as stale.
          if (mLastConfigVersion == mConfigVersion) {
            mLastConfigTime = sp.getLong("last_config_time", 0);
            // A stored time in the future, left by a clock moved back, is clamped to now so it
            // cannot hold off config refresh for longer than 6 hours.
            if (mLastConfigTime > now) {
              mLastConfigTime = now;
            }
          }
          try {
            String eventConfigStr = sp.getString("app_event_config_obj", null);
            if (eventConfigStr != null) {
              // A corrupt stored config throws inside parseEventConfig before mEventConfigs is
              // touched, and the exception is ignored here.
              synchronized (sEventConfigLock) {
                parseEventConfig(mEventConfigs, new JSONObject(eventConfigStr));
              }
            }
          } catch (Exception e) {
            // Ignore
          }
          mLastAnrTag = sp.getString("last_anr_tag", null);
          // Install and device ids come from ServiceHost and are written only when non-empty, so
          // the header may lack them on a first run.
          if (!StringUtils.isEmpty(ServiceRegistry.getFirstOrNull(ServiceHost.class).getInstallId())) {
            mHeader.put("install_id", ServiceRegistry.getFirstOrNull(ServiceHost.class).getInstallId());
          }
          if (!StringUtils.isEmpty(ServiceRegistry.getFirstOrNull(ServiceHost.class).getDeviceId())) {
            mHeader.put("device_id", ServiceRegistry.getFirstOrNull(ServiceHost.class).getDeviceId());
          }

          mEventIndex = sp.getLong("log_event_index", 0);
        } catch (Exception e) {
          // ignore
        }
        String udid = AppUtils.getUdid(mContext);
        if (!StringUtils.isEmpty(udid)) {
          mOpenUdid = udid;
        }
      } while (false);
    } catch (Exception e) {
    }

    // The session tracker is initialised even when mEnabled is false and no reaper runs.
    ServiceRegistry.getFirstOrNull(SessionTracker.class).init();

    if (mEnabled) {
      new ActionReaper().start();
    }
  }

  /**
   * Builds a second header, with display-style keys, for the LogSender and HeaderUpdateTask;
   * returns null for a null context. Each group sits in its own try so one failure leaves the
   * others in place.
   */
  public static JSONObject collectHeaderInfo(Context context) {
    if (context == null) return null;

    JSONObject header = new JSONObject();
    try {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      DisplayMetrics metrics = new DisplayMetrics();
      display.getMetrics(metrics);
      header.put("Screen Width", metrics.widthPixels);
      header.put("Screen Height", metrics.heightPixels);
    } catch (Exception e) {
      ExceptionReporter.report(e);
    }

    try {
      try {
        // The raw offset is sent in seconds: UTC+8 gives 28800000 ms, sent as 28800.
        TimeZone heartBeatStatus = Calendar.getInstance().getTimeZone();
        header.put("Timezone Name", heartBeatStatus == null ? "" : heartBeatStatus.getID());
        header.put(
            "Timezone Offset", heartBeatStatus == null ? "" : heartBeatStatus.getRawOffset() / 1000);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }

      try {
        String country = LocaleUtils.getSystemLocale(context).getCountry();
        header.put("System Region", StringUtils.isEmpty(country) ? "" : country);
        final String language = LocaleUtils.getSystemLocale(context).getLanguage();
        header.put("System Language", StringUtils.isEmpty(language) ? "" : language);
        // An empty system region or language is reported to LocaleService in addition to being
        // sent as "".
        if (TextUtils.isEmpty(country)) {
          ServiceRegistry.getFirstOrNull(LocaleService.class).reportEmptyLocale("applog_sys_region");
        }
        if (TextUtils.isEmpty(language)) {
          ServiceRegistry.getFirstOrNull(LocaleService.class).reportEmptyLocale("applog_sys_language");
        }
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        // Region and Language come from sLocale, captured when the instance was built, while the
        // System fields above read the current system locale.
        String country = sLocale.getCountry();
        header.put("Region", StringUtils.isEmpty(country) ? "" : country);
        final String language = LocaleUtils.toLanguageCode(sLocale);
        header.put("Language", StringUtils.isEmpty(language) ? "" : language);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        header.put("Device Density", context.getResources().getDisplayMetrics().density);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        header.put(
            "App Notification Status",
            ServiceRegistry.getFirstOrNull(PushStatusManager.class).isAppPushEnable() ? 1 : 0);
        header.put(
            "System Notification Status",
            ServiceRegistry.getFirstOrNull(PushStatusManager.class).isSystemPushEnable(context)
                ? 1
                : 0);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        header.put(
            "App Original Channel", AppSettings.getInstance().getOriginalChannel());
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        header.put("Charging Status", AppUtils.isCharging(context) ? 1 : 0);
        header.put("Android Device ID", getOpenUdid(context, true));
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      try {
        // Computed once per process: the first SUPPORTED_ABIS entry on API 21 and later, else
        // Build.CPU_ABI.
        if (sAbi == null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abi = Build.SUPPORTED_ABIS;
            if (abi != null && abi.length > 0) {
              sAbi = abi[0];
            }
          } else {
            sAbi = Build.CPU_ABI;
          }
        }
        header.put("ABI", sAbi);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
      // From here on the puts share the outer try, so an exception in one of them skips every
      // later field.
      header.put("Google Play Services Version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
      header.put("Login Status", UserSessionManager.getInstance().isLoggedIn() ? 1 : 0);
      header.put("OS", "Android");
      header.put("device_platform", "Android");
      header.put("aid", sAid);
      // sRom stays null until collectDeviceInfo runs, and org.json's put with a null value removes
      // the key; startWorker calls collectDeviceInfo first, so it is set by then.
      header.put("OS ROM", sRom);
      header.put("Device Model", Build.MODEL == null ? "" : Build.MODEL);
      header.put("OS Version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
      header.put("OS API Version", Build.VERSION.SDK_INT);
      header.put("App ID", sAid);
      header.put("App Package", AppConfig.hostSuffix);
      header.put("App Version", AppConfig.hostPrefix);
      header.put("App Channel", sAppChannel);
      header.put("API Version", BaseUrls.apiVersion);

    } catch (Exception e) {
      ExceptionReporter.report(e);
    }
    return header;
  }
  /**
   * Per-event setting parsed from the server's event config map; a missing push_to_third_party
   * flag means true.
   */
  public static final class EventConfig {
    @SerializedName("push_to_third_party")
    public boolean mPushToThirdParty = true;
  }

  /**
   * The only consumer of mActionQueue; it also owns the session timeout check, so sessions close
   * only while this thread is alive.
   */
  public final class ActionReaper extends Thread {
    public ActionReaper() {
      super("ActionReaper");
    }

    public boolean mRetryPending;

    /** 处理动作队列中的各项 */
    @Override
    public final void run() {
      // Outside the main process the thread ends at once, so actions queued there are never
      // processed.
      if (!ProcessInfo.isMainProcess) return;
      // Returns without draining the queue when startWorker fails.
      if (!AppLog.this.startWorker()) {
        return;
      }
      AppLog.this.checkSessionTimeout();
      while (true) {
        ActionQueueItem item = null;
        synchronized (AppLog.this.mActionQueue) {
          if (sDestroyed) return;
          if (AppLog.this.mActionQueue.isEmpty()) {
            try {
              // After an item is handled the next empty wait is bounded to 30 s. If the queue then
              // stays empty, item is null, mRetryPending clears, checkSessionTimeout runs, and the
              // wait after that is unbounded.
              if (mRetryPending) {
                AppLog.this.mActionQueue.wait(30000);
              } else {
                AppLog.this.mActionQueue.wait();
              }
            } catch (InterruptedException ignore) {
            }
            // Re-checked after waking so that destruction stops the thread even when it was woken
            // by notify.
            if (sDestroyed) return;
            if (!AppLog.this.mActionQueue.isEmpty()) {
              item = AppLog.this.mActionQueue.poll();
            }
          } else {
            item = AppLog.this.mActionQueue.poll();
          }
        }
        if (item != null) {
          AppLog log = AppLog.this;
          // Items taken while disabled or destroyed are consumed and discarded.
          if (log.mEnabled && !sDestroyed) {
            switch (item.type) {
              case ON_ENTER_BACKGROUND:
                log.enqueueEnterBackground();
                break;
              case PAGE_START:
                log.startNewSession(item.timestamp, false);
                log.notifyEventQueue();
                break;
              case PAGE_END:
                // Marks the session as backgrounded and stamps it with the page-end time, so the
                // 30 s timeout in checkSessionTimeout counts from here.
                if (item.payload instanceof SessionRecord) {
                  SessionRecord rec = (SessionRecord) item.payload;
                  long time = item.timestamp;
                  if (log.mSession != null && !log.mSession.isSilent) {
                    log.mSession.isForeground = false;
                    log.mSession.timestamp = time;
                    // The page record gets the session's database id before it is stored.
                    rec.sessionId = log.mSession.id;
                    ServiceRegistry.getFirstOrNull(EventStatistics.class)
                        .recordStatisticAt(rec, time);
                    try {
                      // Snapshot keyed by session_id, restored in startWorker only for the same
                      // session.
                      JSONObject stats = new JSONObject();
                      int successCount = log.mSuccessCount.get();
                      int failureCount = log.mFailureCount.get();
                      stats.put("session_id", log.mSession.sessionId);
                      stats.put("cnt_success", successCount);
                      stats.put("cnt_failure", failureCount);
                      JSONArray samples = new JSONArray();
                      for (ImageSample s : log.mSamples) {
                        JSONObject sObj = new JSONObject();
                        sObj.put("url", s.url);
                        sObj.put("networktype", s.networkType);
                        sObj.put("time", s.useTime);
                        sObj.put("timestamp", s.time);
                        samples.put(sObj);
                      }
                      if (samples.length() > 0) {
                        stats.put("samples", samples);
                      }
                      log.mContext.getSharedPreferences("applog_stats", Context.MODE_PRIVATE).edit().putString("stats_value", stats.toString()).apply();
                    } catch (Exception e) {
                      // Ignore.
                    }
                  }
                }
                log.notifyEventQueue();
                break;
              case EVENT:
                if (item.payload instanceof EventRecord) {
                  EventRecord event = (EventRecord) item.payload;
                  // The session id from before startNewSession, compared below to tell whether
                  // this event opened a new session.
                  long sid = -1;
                  if (log.mSession != null) {
                    sid = log.mSession.id;
                  }
                  log.startNewSession(event.timestamp, true);
                  if (log.mSession != null) {
                    event.sessionId = log.mSession.id;

                    // Realtime events skip the local store and go straight to the queue, but only
                    // when the network is up.
                    if (event.realtime) {
                      if (!NetworkUtils.isNetworkAvailable(log.mContext)) break;
                    } else {
                      long eventId =
                          ServiceRegistry.getFirstOrNull(EventStatistics.class).recordStatistic(event);
                      // A non-positive id means the event was not stored, and it is neither queued
                      // nor counted.
                      if (eventId <= 0) break;
                      event.id = eventId;
                      if (!NetworkUtils.isNetworkAvailable(log.mContext)) break;
                      boolean isWifi =
                          log.mNetworkMode == 2
                              || (log.mNetworkMode == 0
                                  && NetworkUtils.isWifi(log.mContext));
                      // On a metered link the event stays only in the store. A background marker
                      // is queued when the event is low priority, or when the session did not
                      // change and isEventEnabled(getBatchSize()) holds.
                      if (!isWifi) {
                        if (event.lowPriority
                            || (log.mSession != null
                                && sid == log.mSession.id
                                && ServiceRegistry.getFirstOrNull(EventStatistics.class)
                                    .isEventEnabled(log.getBatchSize()))) {
                          log.enqueueEnterBackground();
                        }
                        log.notifyEventQueue();
                        break;
                      }
                    }
                    // Only Wi-Fi or realtime events reach the send queue directly, wrapped with
                    // the current session.
                    PageEvent pe = new PageEvent();
                    pe.sourceInfo = event;
                    pe.pageInfo = log.mSession;
                    log.enqueueEvent(pe);
                  }
                }
                break;
              case IMAGE_SAMPLE:
                if (item.payload instanceof ImageSample) {
                  ImageSample s = (ImageSample) item.payload;
                  if (log.mSamples.size() >= 5) {
                    log.mSamples.removeFirst();
                  }
                  log.mSamples.add(s);
                }
                break;
              case CONFIG_UPDATE:
                // The instanceof test also rejects a null payload, which sendConfigRequest passes
                // when the response has no "data". Success is recorded in memory and in
                // preferences, and the session tracker is enabled if it is not active.
                if (item.payload instanceof JSONObject) {
                  JSONObject config = (JSONObject) item.payload;
                  if (config != null) {
                    log.mLastConfigTime = System.currentTimeMillis();
                    log.mLastConfigVersion = log.mConfigVersion;
                    log
                        .mContext
                        .getSharedPreferences("applog_stats", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("last_config_time", log.mLastConfigTime)
                        .putInt("last_config_version", log.mLastConfigVersion)
                        .apply();
                    if (!ServiceRegistry.getFirstOrNull(SessionTracker.class).isSessionActive()) {
                      ServiceRegistry.getFirstOrNull(SessionTracker.class).setEnabled(true);
                    }
                  }
                }
                break;
              case UA_UPDATE:
                if (item.payload instanceof String) {
                  String ua = (String) item.payload;
                  if (StringUtils.isEmpty(ua)) {
                    break;
                  }
                  // Written to preferences only on change; an empty agent is ignored, so the last
                  // one is kept.
                  if (!ua.equals(sUserAgent)) {
                    sUserAgent = ua;
                    log
                        .mContext
                        .getSharedPreferences("applog_stats", Context.MODE_PRIVATE)
                        .edit()
                        .putString("user_agent", ua)
                        .apply();
                  }
                }
                break;
              case SAVE_ANR_TAG:
                if (item.payload instanceof String) {
                  String lastAnrRecord = (String) item.payload;
                  if (lastAnrRecord == null) {
                    lastAnrRecord = "";
                  }
                  log.mLastAnrTag = lastAnrRecord;
                  log
                      .mContext
                      .getSharedPreferences("applog_stats", Context.MODE_PRIVATE)
                      .edit()
                      .putString("last_anr_tag", lastAnrRecord)
                      .apply();
                }
                break;
              case SAVE_DNS_REPORT:
                // Uses only the timestamp; zero or negative means nothing is saved.
                if (item.timestamp > 0) {
                  long lastDnsReportTime = item.timestamp;
                  log
                      .mContext
                      .getSharedPreferences("applog_stats", Context.MODE_PRIVATE)
                      .edit()
                      .putLong("dns_report_time", lastDnsReportTime)
                      .apply();
                }
                break;
              case SAVE_MISC_LOG:
                if (!StringUtils.isEmpty(item.tag) && item.payload instanceof JSONObject) {
                  JSONObject payload = (JSONObject) item.payload;
                  String tag = item.tag;
                  try {
                    long sid = 0;
                    if (log.mSession != null) {
                      sid = log.mSession.id;
                    }
                    // Misc logs are stored only against a current session with a positive id;
                    // without one they are dropped.
                    if (log.mEnabled && sid > 0) {
                      if (StringUtils.isEmpty(tag) || payload == null) break;
                      ServiceRegistry.getFirstOrNull(EventStatistics.class)
                          .recordEvent(sid, tag, payload.toString());
                    }
                  } catch (Exception e) {
                    // Ignore
                  }
                }
                break;
              case HEART_BEAT:
                if (item.payload instanceof SessionEvent) {
                  SessionEvent ev = (SessionEvent) item.payload;
                  try {
                    long sid = -1;
                    if (log.mSession != null) {
                      sid = log.mSession.id;
                    }

                    if (ev != null) {
                      // The heartbeat's durationMs is passed as the time for the session check, so
                      // it decides whether the current session is reused.
                      log.startNewSession(ev.durationMs, true);
                    }

                    if (log.mSession == null) {
                      break;
                    }
                    boolean isWifi =
                        log.mNetworkMode == 2
                            || (log.mNetworkMode == 0
                                && NetworkUtils.isWifi(log.mContext));
                    // On a metered link, within the same session, once ServiceBridge reports its
                    // cache count reached for the batch size, the counter is reset and a
                    // background marker is queued.
                    if (!isWifi
                        && log.mSession != null
                        && sid == log.mSession.id
                        && ServiceRegistry.getFirstOrNull(ServiceBridge.class)
                            .isCacheCountReached(log.getBatchSize())) {
                      ServiceRegistry.getFirstOrNull(ServiceBridge.class).reset();
                      log.enqueueEnterBackground();
                    }
                    log.notifyEventQueue();

                  } catch (Throwable t) {
                    ExceptionReporter.report(t);
                  }
                }
                break;
              default:
                break;
            }
          }
          // Arms the 30 s bounded wait described above.
          mRetryPending = true;
          continue;
        }
        if (mRetryPending) {
          mRetryPending = false;
          AppLog.this.checkSessionTimeout();
        }
      }
    }
  }

  /**
   * Closes a backgrounded, non-silent session idle for 30 s or more: timestamp 1000000 and now
   * 1030000 give exactly 30000, so it closes. A StatisticSession with only endRecord is queued.
   */
  public final void checkSessionTimeout() {
    if (mSession == null || mSession.isSilent) {
      return;
    }

    final long now = System.currentTimeMillis();
    if (!mSession.isForeground && now - mSession.timestamp >= 30000) {
      StatisticRecord session = mSession;
      endSession();
      mSession = null;
      StatisticSession sessionEvent = new StatisticSession();
      sessionEvent.endRecord = session;
      enqueueEvent(sessionEvent);
    }
  }
  /**
   * Queues a ClickEvent marker; both call sites use it when stored events should be flushed.
   */
  public final void enqueueEnterBackground() {
    ClickEvent ev = new ClickEvent();
    enqueueEvent(ev);
  }
  /**
   * 20 events normally, 40 while a sender exists and is marked urgent.
   */
  public final int getBatchSize() {
    return 20 * (mSender != null && mSender.urgent ? 2 : 1);
  }
  /** Wakes the sender for the queued events: at once when forced, else as notifyEventQueue does. */
  public final void sendLogAsync(boolean force) {
    if (!force) {
      notifyEventQueue();
      return;
    }
    // A forced wake also refreshes mLastQueueTime, pushing the next throttled wake a full 60 s
    // out.
    mLastQueueTime = System.currentTimeMillis();
    synchronized (mEventQueue) {
      mEventQueue.notify();
    }
  }

  /**
   * Throttled wake: with the last mark at 10:00:00, a call at 10:00:30 does nothing and one at
   * 10:01:01 notifies and moves the mark.
   */
  public final void notifyEventQueue() {
    long now = System.currentTimeMillis();
    if (now - mLastQueueTime > 60000) {
      mLastQueueTime = now;
      synchronized (mEventQueue) {
        mEventQueue.notify();
      }
    }
  }

  // 将属于当前会话且尚在队列中的事件标记为已发送并移除
  public final void endSession() {
    if (mSession == null) {
      return;
    }
    EventStatistics repo = ServiceRegistry.getFirstOrNull(EventStatistics.class);
    StatisticRecord session = mSession;
    if (session != null) {
      synchronized (mEventQueue) {
        // Only PageEvents whose source session id equals the ending session's id are flagged sent
        // and removed; other statistics stay queued.
        for (Iterator<BaseStatistic> ite = mEventQueue.iterator(); ite.hasNext(); ) {
          BaseStatistic ev = ite.next();
          if (ev instanceof PageEvent) {
            PageEvent pe = (PageEvent) ev;
            if (pe.sourceInfo != null && pe.sourceInfo.sessionId == session.id) {
              pe.sent = true;
              ite.remove();
            }
          }
        }
      }
    }
  }

  /**
   * Reuses the current session when it is foreground or touched less than 30 s before timeMills,
   * unless it is silent and this is a page start (staytime false). A background session stamped
   * 100000 is reused at 125000 and replaced at 131000.
   */
  public final void startNewSession(long timeMills, boolean staytime) {
    EventStatistics repo = ServiceRegistry.getFirstOrNull(EventStatistics.class);
    boolean isNew =
        !(mSession != null
            && (mSession.isForeground || timeMills - mSession.timestamp < 30000)
            && (!mSession.isSilent || staytime));
    if (isNew) {
      endSession();
      StatisticRecord oldSession = mSession;
      StatisticRecord info = new StatisticRecord();
      info.sessionId = UUID.randomUUID().toString();
      info.startTime = timeMills;
      info.timestamp = info.startTime;
      info.duration = 0;
      info.appVersion = AppConfig.hostPrefix;
      info.versionCode = mConfigVersion;
      // staytime true opens a silent, non-foreground session; a page start opens a foreground one.
      info.isSilent = staytime;
      if (!staytime) {
        info.isForeground = true;
      }
      // The session becomes current only after the store gives it a positive id; otherwise there
      // is no current session.
      long id = repo.recordUserEvent(info);
      if (id > 0) {
        info.id = id;
        mSession = info;
        // When set, the repository callback gets the new session id; any failure there is reported
        // and never stops the session switch.
        if (sUpdateCallback != null) {
          try {
            sUpdateCallback.deleteEvents(id);
          } catch (Exception e) {
            try {
              ExceptionReporter.report(e);
            } catch (Throwable t) {
            }
          }
        }
      } else {
        mSession = null;
      }

      // One StatisticSession pairs the closed session (may be null) with the new one; it is
      // skipped only when both are null.
      if (oldSession != null || mSession != null) {

        StatisticSession session = new StatisticSession();
        session.endRecord = oldSession;
        if (mSession != null) {
          session.startRecord = mSession;
        }
        enqueueEvent(session);
      }
    } else if (!staytime) {
      mSession.isForeground = true;
      mSession.timestamp = timeMills;
    }
  }

  /** 收集运营商、ROM及设备标识并写入header */
  public final synchronized void collectDeviceInfo() {
    if (mDeviceInfoReady) {
      return;
    }

    String carrier;
    try {

      TelephonyManager tm =
          (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

      // Any exception, including a missing telephony service, leaves carrier null, and it is then
      // left out of the header.
      carrier = tm.getNetworkOperatorName();

    } catch (Exception e) {
      carrier = null;
    }
    String romId;
    {
      try {
        StringBuilder romIdBuilder = new StringBuilder();
        // A prefix is added when AppUtils.isMiui() is true, followed by Build.VERSION.INCREMENTAL;
        // the result is also kept in romInfo and sRom.
        if (AppUtils.isMiui()) {
          romIdBuilder.append("MIUI-");
        }
        romIdBuilder.append(Build.VERSION.INCREMENTAL);
        romId = romIdBuilder.toString();
        romInfo = romId;
      } catch (Throwable e) {
        romId = null;
      }
    }
    String udid = AppUtils.udid;
    String openUdid = getOpenUdid(mContext, true);
    String clientUdid = getClientUdid(mContext);
    try {
      if (!StringUtils.isEmpty(udid)) {
        mHeader.put("udid", udid);
      }
      if (!StringUtils.isEmpty(carrier)) {
        mHeader.put("carrier", carrier);
      }
      if (!StringUtils.isEmpty(clientUdid)) {
        mClientUdid = clientUdid;
        mHeader.put("clientudid", clientUdid);
      }
      if (!StringUtils.isEmpty(openUdid)) {
        mOpenUdid = openUdid;
        mHeader.put("openudid", openUdid);
      }

      if (romId != null && romId.length() > 0) {
        sRom = romId;
        mHeader.put("rom", romId);
      }
    } catch (JSONException e) {
      // ignore
    }
    mDeviceInfoReady = true;
  }

  /**
   * Keeps the id from AppUtils.getUdid when it is non-null, not the one rejected value and at
   * least 13 characters. Otherwise it uses the stored "openudid" or makes a new one; the save flag
   * is not read.
   */
  public static String getOpenUdid(Context context, boolean save) {
    String udid = com.ss.android.utils.app.AppUtils.getUdid(context);
    do {
      try {
        if (udid == null
            || udid.equals("9774d56d682e549c")
            || udid.length() < 13) {
          SharedPreferences prefs = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
          udid = prefs.getString("openudid", null);
          if (!isValidDeviceId(udid)) {
            SecureRandom random = new SecureRandom();
            // A random 64-bit number in hex, at most 16 digits, padded on the left with 'F' to 13:
            // an 11-digit value becomes "FF" plus those digits.
            BigInteger rndNum = new BigInteger(64, random);
            udid = rndNum.toString(16);
            // 去掉开头的负号
            if (udid.charAt(0) == '-') {
              udid = udid.substring(1);
            }

            int lack = 13 - udid.length();
            if (lack > 0) {
              StringBuilder sb = new StringBuilder();
              while (lack > 0) {
                sb.append('F');
                lack--;
              }
              sb.append(udid);
              udid = sb.toString();
            }

            // An id already in the shared external file takes precedence over the freshly
            // generated one, and the winner is stored in preferences.
            String tmp = readOrCreateIdFile("openudid.dat", udid);
            if (isValidDeviceId(tmp)) {
              udid = tmp;
            }
            prefs.edit().putString("openudid", udid).apply();
          }
        }
      } catch (Exception e) {
        // ignore
      }
    } while (false);
    return udid;
  }

  /**
   * Static and synchronized, so concurrent first calls in this process create only one client id;
   * a new UUID is 36 characters and passes validation. Returns "" if anything throws.
   */
  public static synchronized String getClientUdid(Context context) {
    try {
      SharedPreferences prefs = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
      String clientUdid = prefs.getString("clientudid", null);
      if (!isValidDeviceId(clientUdid)) {
        clientUdid = UUID.randomUUID().toString();
        String tmp = readOrCreateIdFile("clientudid.dat", clientUdid);
        if (isValidDeviceId(tmp)) {
          clientUdid = tmp;
        }
        prefs.edit().putString("clientudid", clientUdid).apply();
      }
      return clientUdid;
    } catch (Exception e) {
      // ignore
    }

    return "";
  }

  // 从外部存储读取已保存的标识，没有有效值时写入给定的标识
  public static String readOrCreateIdFile(String name, String udid) {
    String state;
    try {
      state = Environment.getExternalStorageState();
    } catch (Exception e) {
      return udid;
    }
    // Without mounted external storage the given id is returned unchanged.
    if (!Environment.MEDIA_MOUNTED.equals(state)) {
      return udid;
    }
    String path =
        Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.snssdk.api/cache";
    String fName = path + "/" + name;
    RandomAccessFile accessFile = null;
    FileLock lock = null;
    try {
      File folder = new File(path);
      if (!folder.exists()) {
        if (!folder.mkdirs()) {
          return udid;
        }
      }
      File f = new File(fName);
      accessFile = new RandomAccessFile(f, "rwd");
      FileChannel channel = accessFile.getChannel();
      // An exclusive channel lock is held across the read and the write; the finally block
      // releases it and closes the file on every path.
      lock = channel.lock();
      String tmp = null;
      if (f.isFile()) {
        byte[] buffer = new byte[129];
        int n = accessFile.read(buffer, 0, 129);
        // Reads at most 129 bytes and accepts only 1 to 128. A full 129-byte read counts as
        // invalid and is overwritten, which matches the 128-character limit of isValidDeviceId.
        if (n > 0 && n < 129) {
          tmp = new String(buffer, 0, n, "UTF-8");
        }
      }
      if (isValidDeviceId(tmp)) {
        udid = tmp;
      } else {
        byte[] buffer = udid.getBytes("UTF-8");
        // Truncating before the write means a shorter id leaves no tail of an older, longer one;
        // "rwd" mode writes the content synchronously.
        accessFile.setLength(0);
        accessFile.write(buffer);
      }
      return udid;
    } catch (Exception e) {
      // ignore
    } finally {
      if (lock != null) {
        try {
          lock.release();
        } catch (Exception e) {
        }
      }
      if (accessFile != null) {
        try {
          accessFile.close();
        } catch (Exception e) {
        }
      }
    }
    return udid;
  }

  /**
   * Runs on the reaper thread before its loop. It fills device info and the signature hash,
   * restores the last stored session and its stats, then builds and starts the LogSender on the
   * shared event queue. A false result ends the reaper.
   */
  public final boolean startWorker() {
    collectDeviceInfo();
    try {
      PackageInfo packageInfo =
          mContext.getPackageManager().getPackageInfo(AppConfig.hostSuffix, PackageManager.GET_SIGNATURES);
      if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
        Signature sig = packageInfo.signatures[0];
        if (sig != null) {
          // Hex of the first signature's bytes, sent as sig_hash; any failure here is ignored.
          String hash = StringUtils.toHexString(sig.toByteArray());
          if (hash != null) {
            mHeader.put("sig_hash", hash);
          }
        }
      }
    } catch (Exception e) {
    }
    try {
      // Restores the last stored session from EventStatistics; its null result just means no
      // session.
      mSession = ServiceRegistry.getFirstOrNull(EventStatistics.class).getEventItem(0L);
      // load statistic data here
      StatisticRecord session = mSession;
      try {
        mSamples.clear();
        SharedPreferences sp =
            mContext.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        String oldMacAddr = sp.getString("mac_addr", null);
        boolean needSave = false;
        // Stored empty and current set: save. Stored set and current empty: adopt the stored value
        // and put it in the header. Both set and different: save current. Equal values change
        // nothing.
        if (StringUtils.isEmpty(oldMacAddr)) {
          if (StringUtils.isEmpty(mMacAddress)) {
            // nothing
          } else {
            needSave = true;
          }
        } else {
          if (StringUtils.isEmpty(mMacAddress)) {
            mMacAddress = oldMacAddr;
            mHeader.put("mc", mMacAddress);
          } else if (!oldMacAddr.equals(mMacAddress)) {
            needSave = true;
          }
        }
        if (needSave) {
          sp.edit().putString("mac_addr", mMacAddress).apply();
        }
        String oldUA = sp.getString("user_agent", null);
        // The stored agent is used only when none has been set in memory yet.
        if (!StringUtils.isEmpty(oldUA) && sUserAgent == null) {
          sUserAgent = oldUA;
        }
        if (session != null) {
          String sessionStr = sp.getString("stats_value", null);
          if (!StringUtils.isEmpty(sessionStr)) {
            JSONObject stats = new JSONObject(sessionStr);

            String sessionId = stats.optString("session_id", null);

            // Stats apply only to the same session id string. getInt and getLong throw on a
            // missing field, which abandons the rest of this block through the catch.
            if (sessionId != null && sessionId.equals(session.sessionId)) {
              int successCount = stats.optInt("cnt_success", 0);
              int failureCount = stats.optInt("cnt_failure", 0);
              if (successCount > 0) {
                mSuccessCount.addAndGet(successCount);
              }
              if (failureCount > 0) {
                mFailureCount.addAndGet(failureCount);
              }
              if (!stats.isNull("samples")) {
                JSONArray samples = stats.getJSONArray("samples");
                int len = samples.length();
                if (len > 5) {
                  len = 5;
                }
                for (int i = 0; i < len; i++) {
                  JSONObject sample = samples.getJSONObject(i);

                  String url = sample.optString("url", null);
                  int nt = sample.getInt("networktype");
                  long useTime = sample.getLong("time");
                  long time = sample.getLong("timestamp");
                  if (!StringUtils.isEmpty(url)) mSamples.add(new ImageSample(url, nt, useTime, time));
                }
              }
            }
          }
        }
      } catch (Exception e) {
        // Ignore.
      }
      // The listener is held weakly, so a listener that was collected is skipped.
      if (sFlushListenerRef != null) {
        FlushListener listener = sFlushListenerRef.get();

        if (listener != null) {
          try {
            listener.flush();
          } catch (Exception e) {
            // Should be ignored here.
          }
        }
      }
      // Queues a summary for the restored session so it is reported on this start.
      if (mSession != null) {
        SessionSummary summary = new SessionSummary();
        summary.sessionId = mSession.id;
        enqueueEvent(summary);
      }

      // Built after collectDeviceInfo so the ROM and device fields are already known.
      JSONObject header = collectHeaderInfo(mContext);

      // The sender shares mEventQueue and mConfigPending with this object, which is why
      // enqueueEvent and notifyEventQueue lock and notify that queue.
      mSender =
          new LogSender(
              mContext,
              header,
              mEventQueue,
              mConfigPending,
              sUpdateCallback,
              mSession);
      mSender.setInterval(
          ServiceRegistry.getFirstOrNull(ServiceBridge.class).getBatchEventInterval().getTypedValue().longValue());
      mSender.sendLaunchTimely = ServiceRegistry.getFirstOrNull(ServiceBridge.class).getSendLaunchTimely().getTypedValue();
      mSender.serverTimeInfo = mServerTime;
      mSender.start();

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** 在满足时间间隔（或强制）时向服务端请求配置 */
  public final void sendConfig(final boolean force) {
    if (mSending) {
      return;
    }
    NetworkThreads.execute(new Runnable() {
      @Override
      public void run() {
        long now = System.currentTimeMillis();
        // Retry spacing is 3 minutes when the last success used the current config version, else 1
        // minute.
        long interval = mLastConfigVersion == mConfigVersion ? 180000L : 60000L;
        // A non-forced call needs 6 hours (21600000 ms) since the last success and the retry
        // spacing since the last attempt. Last success 7 h ago and last attempt 2 min ago with
        // matching versions gives 120000 < 180000, so it is skipped.
        if (!force && now - mLastConfigTime < 21600000L) {
          return;
        }
        if (!force && now - mLastSendTime < interval) {
          return;
        }
        try {
          if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
          }
          mLastSendTime = now;
          mSending = true;
          // Copies only the names in defaults, then adds gaid, location and user agent for this
          // request alone without touching mHeader.
          JSONObject header = new JSONObject(mHeader, defaults);
          header.put("gaid",
              ServiceRegistry.getFirstOrNull(ServiceHost.class).getGaid(BaseApplication.getInstance()));
          LocationInfo location = ServiceRegistry.getFirstOrNull(LocationInfo.class);
          if (location != null) {
            header.put("location", location.getLocation());
          }
          String ua = sUserAgent;
          if (!StringUtils.isEmpty(ua)) {
            header.put("user_agent", ua);
          }
          JSONObject body = new JSONObject();
          body.put("magic_tag", "ss_app_log");
          body.put("header", header);
          try {
            SessionTracker tracker = ServiceRegistry.getFirstOrNull(SessionTracker.class);
            if (tracker.isInstallInfoEnabled()) {
              if (!tracker.isInstallInfoReady()) {
                tracker.prepareInstallInfo();
              }
              JSONObject installInfo;
              if (tracker.isSessionActive()) {
                installInfo = tracker.getInstallInfo();
              } else {
                installInfo = tracker.getDefaultInstallInfo();
              }
              if (installInfo != null) {
                body.put("app_install_info", installInfo);
              }
            }
          } catch (Exception e) {
            // Ignore
          }
          // The outcome is applied asynchronously through CONFIG_UPDATE; mSending is cleared
          // whether the request succeeds or throws.
          sendConfigRequest(body.toString(), false);
          mSending = false;
        } catch (Exception e) {
          mSending = false;
        }
      }
    });
  }

  /**
   * Result of fillHeaderParams; false keeps the reaper from starting and makes a running reaper
   * discard items.
   */
  public volatile boolean mEnabled;
  /**
   * Returns false when the package info cannot be read or channel, package or app_version is
   * empty; failures in later groups are swallowed and still return true.
   */
  private boolean fillHeaderParams(JSONObject header, Context applicationContext) {
    Map<String, String> simple = new HashMap<String, String>();
    try {
      ApplicationInfo appInfo =
          applicationContext
              .getPackageManager()
              .getApplicationInfo(AppConfig.hostSuffix, PackageManager.GET_META_DATA);
      Bundle bundle = appInfo.metaData;
      // sAppChannel defaults to "gp", so the manifest meta-data channel is read only when that
      // static has been cleared.
      if (sAppChannel != null && sAppChannel.length() > 0) {
        simple.put("channel", sAppChannel);
      } else {
        String channel = bundle.getString("UMENG_CHANNEL");
        simple.put("channel", channel);
      }
      String pkgStr = AppConfig.hostSuffix;
      simple.put("package", pkgStr);

      mAppVersion = AppConfig.hostPrefix;
      simple.put("app_version", mAppVersion);

      mConfigVersion = AppConfig.timeoutSeconds;

      header.put("display_name", AppConfig.apiToken);
    } catch (Exception e) {
      return false;
    }
    String[] requiredKeys = new String[] {"channel", "package", "app_version"};

    try {
      // aid is put before the required-key check, so a false result can leave a partly filled
      // header.
      header.put("aid", sAid);
      for (String key : requiredKeys) {
        String value = simple.get(key);
        if (StringUtils.isEmpty(value)) {
          return false;
        } else {
          header.put(key, value);
        }
      }
      header.put("version_code", mConfigVersion);
      header.put("sdk_version", 1);
      header.put("os", "Android");
      header.put("os_version", Build.VERSION.RELEASE);
      header.put("os_api", Build.VERSION.SDK_INT);
      header.put("device_model", Build.MODEL);
      header.put("release_build", sReleaseBuild == null ? "" : sReleaseBuild);
    } catch (Exception e) {
    }

    try {
      DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
      String density;
      // Only high, low and xhigh get their own names; every other density, e.g. 480 dpi, is sent
      // as "mdpi".
      switch (dm.densityDpi) {
        case DisplayMetrics.DENSITY_HIGH:
          density = "hdpi";
          break;
        case DisplayMetrics.DENSITY_LOW:
          density = "ldpi";
          break;
        case DisplayMetrics.DENSITY_XHIGH:
          density = "xhdpi";
          break;
        default:
          density = "mdpi";
      }
      header.put("display_density", density);
      // Height first: a portrait 1080x1920 screen is sent as "1920x1080".
      header.put("resolution", dm.heightPixels + "x" + dm.widthPixels);
    } catch (Exception e) {
    }

    try {
      String language = applicationContext.getResources().getConfiguration().locale.getLanguage();
      if (!StringUtils.isEmpty(language)) {
        header.put("language", language);
      }

      String mac = NetworkUtils2.getWifiMacAddress(applicationContext);
      if (!StringUtils.isEmpty(mac)) {
        header.put("mc", mac);
        mMacAddress = mac;
      }
      // Whole hours, truncated toward zero: +5:30 gives 5, -3:30 gives -3, and an offset of +13 h
      // is clamped to 12.
      int timeZone = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);

      // 限制在[-12, 12]
      if (timeZone < -12) {
        timeZone = -12;
      } else if (timeZone > 12) {
        timeZone = 12;
      }
      header.put("timezone", timeZone);
      header.put("access", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkType(applicationContext)));
    } catch (Exception e) {

    }
    try {
      JSONArray pushes = new JSONArray();
      pushes.put(3);
      header.put("push_sdk", pushes);
    } catch (Exception e) {

    }
    return true;
  }

  public interface FlushListener {
    void flush();
  }

  public static final Object sEventConfigLock = new Object();

  /**
   * Builds the full new map before touching the target, so a value that is not an object throws
   * before eventConfigs is cleared and keeps the old entries.
   */
  public final void parseEventConfig(Map<String, EventConfig> eventConfigs, JSONObject configJson) throws JSONException {
    if (eventConfigs == null) {
      return;
    }

    Map<String, EventConfig> configs = new HashMap<String, EventConfig>();
    for (Iterator<String> iterator = configJson.keys(); iterator.hasNext(); ) {
      String key = iterator.next();
      JSONObject value = configJson.getJSONObject(key);
      EventConfig config = new EventConfig();
      config.mPushToThirdParty = value.optBoolean("push_to_third_party", true);
      configs.put(key, config);
    }

    eventConfigs.clear();
    eventConfigs.putAll(configs);

  }

  /**
   * Local time in the default zone, e.g. "yyyy-MM-dd HH:mm:ss", through one shared formatter.
   */
  public static String formatTime(long time) {
    return sDateFormat.format(new Date(time));
  }

  /**
   * True only for a non-empty response whose message is "success"; its data is passed to the
   * reaper as CONFIG_UPDATE, and any throwable yields false.
   */
  public final boolean sendConfigRequest(String body, boolean isMonitor) {
    boolean result = false;
    try {
      String response =
          ServiceRegistry.getFirstOrNull(HttpClientApi.class).postBody(BaseUrls.appLogConfigUrl, body);

      do {
        if (response == null || response.length() == 0) {
          break;
        }

        JSONObject responseObj = new JSONObject(response);
        String message = responseObj.optString("message");
        if (!"success".equals(message)) {
          break;
        }

        JSONObject data = responseObj.optJSONObject("data");
        ActionQueueItem item = new ActionQueueItem(ActionQueueType.CONFIG_UPDATE);
        item.payload = data;
        enqueueAction(item);
        result = true;
      } while (false);
    } catch (Throwable t) {

    }
    return result;
  }

  /**
   * Contexts that ServiceHost reports as registered are skipped; otherwise an Activity's class
   * name is recorded.
   */
  public static void setCurrentActivity(Context context) {

    if (ServiceRegistry.getFirstOrNull(ServiceHost.class).isRegistered(context)) {
      return;
    }
    if (context instanceof Activity) {
      sCurrentActivityName = context.getClass().getName();
    }
  }
  private static final String sDateFormatStr = "yyyy-MM-dd HH:mm:ss";

  public static final SimpleDateFormat sDateFormat = new SimpleDateFormat(sDateFormatStr);

  /**
   * Volatile so the unsynchronised first check in getInstance sees a fully built instance.
   */
  public static volatile AppLog sInstance = null;
  public static String sCurrentActivityName;

  /**
   * Checked by getInstance, enqueueAction and the reaper loop; once true no new work is accepted
   * and the reaper returns.
   */
  public static volatile boolean sDestroyed = false;

  public static AtomicLong sCounter = new AtomicLong();

  public static String sVersionName;
  /**
   * Preferred over the manifest channel in fillHeaderParams.
   */
  public static String sAppChannel = "gp";

  public static String sCachedUdid = null;

  /**
   * Sent as release_build in the header; an empty string is used when it is null.
   */
  public static String sReleaseBuild = "9188880_20200624";

  public static int sAid = AppConfig.platformId;

  public boolean mPaused = false;
  public boolean mTrackingEnabled = false;


  /**
   * Set at the end of collectDeviceInfo, even when some values could not be read.
   */
  public boolean mDeviceInfoReady;

  /**
   * Restored from preferences in startWorker when unset, updated by UA_UPDATE, and sent with
   * config requests.
   */
  public static String sUserAgent = null;

  public static String sRom = null;

  public static String sAbi = null;

  public String mOpenUdid = "";

  public String mClientUdid = "";

  public static boolean sActivityAttached = false;
  /**
   * Fetches the advertising id once. A success is stored under "gaid"; I/O and Play services
   * failures fall back to the stored value or "". getAdvertisingIdInfo blocks and must be called
   * off the main thread.
   */
  public static LazySingleton<String> sGaidProvider = new LazySingleton<String>() {

    @Override
    public final String create() {
      return fetchGaid();
    }

    public final String fetchGaid() {
      BaseApplication app = BaseApplication.getInstance();
      SharedPreferences sp = app.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
      String gaid = null;
      try {
        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
        if (adInfo != null) {
          gaid = adInfo.getId();

          SharedPreferences.Editor editor = sp.edit();
          editor.putString("gaid", gaid);
          editor.apply();
          return gaid;
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (GooglePlayServicesNotAvailableException e) {
        e.printStackTrace();
      } catch (GooglePlayServicesRepairableException e) {
        e.printStackTrace();
      }

      return sp.getString("gaid", "");
    }
  };
  /**
   * Filled from the stored "app_event_config_obj" under sEventConfigLock.
   */
  public final Map<String, EventConfig> mEventConfigs = new HashMap<String, EventConfig>();
  public final Set<String> mEventNames = new HashSet<String>();
  public String mLastAnrTag = null;

  /**
   * Shared with the LogSender, which receives the same instance in startWorker.
   */
  public final AtomicBoolean mConfigPending = new AtomicBoolean();

  /**
   * Held weakly so registering a listener does not keep it alive; startWorker calls it once if
   * still present.
   */
  public static WeakReference<FlushListener> sFlushListenerRef = null;

  /**
   * Given to the LogSender, and called with deleteEvents for each new session id.
   */
  public static EventRepository sUpdateCallback;

  /**
   * From the Wi-Fi MAC at header fill, or from preferences in startWorker when the current read
   * was empty.
   */
  public String mMacAddress = null;

  /**
   * Null until startWorker succeeds; getBatchSize and HeaderUpdateTask check for null before use.
   */
  public volatile LogSender mSender = null;
  /** server_time / local_time pair from the server, handed to the sender when it starts. */
  public volatile JSONObject mServerTime;

  public long mSessionStartTime = 0;
}
