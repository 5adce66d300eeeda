/*
 * Keeps one process-wide set of app preferences in the app_setting file, with cached fields that
 * mirror stored values. load fills the fields and save writes them back. A weakly held
 * SettingsListener lets another component add its own values to the same editor and read them
 * during load, and both methods skip the stored fields once that listener is gone. The channel,
 * the default instant view flag and the sent flag are written straight through when they change.
 * load sets appContext, which getOriginalChannel and setDefaultInstantView rely on.
 */
package com.ss.android.framework.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.utils.app.LazySingleton;
import com.ss.android.utils.compat.SharedPreferencesCompat;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;

public class AppSettings {

  public static final String TAG = "b";
  private static final String PREF_SETTINGS = "app_setting";
  private static final String KEY_HAS_REFRESHED_TIPS = "has_refreshed_tips";
  private static final String KEY_ORIGINAL_CHANNEL = "original_channel";
  private static final String KEY_SEND_USER_SETTINGS_SUCCESS = "send_user_settings_result";
  private static final String KEY_CLEAR_CACHE_TIME = "clear_cache_time";
  private static final String KEY_DEFAULT_INSTANT_VIEW = "default_instant_view";
  private static final String KEY_CLICK_INSTANT_VIEW_TIMES = "click_instant_view_times";
  private static final String KEY_INSTANT_VIEW_CHECK_BOX_DEFAULT_CHECKED_TIMES = "instant_view_check_box_default_checked_times";

  /**
   * Builds the instance on the first getInstance call. The private constructor leaves this
   * provider as the only source of instances.
   */
  public static LazySingleton<AppSettings> instanceProvider = new LazySingleton() {
    @Override
    public final AppSettings create() {
      return new AppSettings();
    }
  };
  public Context appContext;
  /**
   * Held weakly so that the singleton does not keep the listener alive; save and load read it
   * again each time.
   */
  public WeakReference<SettingsListener> listener;
  public long clearCacheTime;
  public boolean defaultInstantView;
  public int clickInstantViewTimes;
  public int instantViewCheckTimes;
  public boolean hasRefreshedTips;
  public int tipsVersion;
  public String originalChannel;

  private AppSettings() {
  }

  public static synchronized AppSettings getInstance() {
    return instanceProvider.get();
  }

  /**
   * An empty cached value (load stores "" when the key is absent) is replaced by the fixed
   * fallback and persisted. Later calls then return it from memory.
   */
  public String getOriginalChannel() {
    if (!StringUtils.isEmpty(this.originalChannel)) {
      return this.originalChannel;
    }
    this.originalChannel = "gp";
    SharedPreferences.Editor editor = getPrefs(this.appContext).edit();
    editor.putString(KEY_ORIGINAL_CHANNEL, this.originalChannel);
    SharedPreferencesCompat.applyEdits(editor);
    return this.originalChannel;
  }

  public boolean isUserSettingsSent(Context context) {
    return getPrefs(context).getBoolean(KEY_SEND_USER_SETTINGS_SUCCESS, false);
  }

  /**
   * The file always comes from FrameworkGlobals.application, so the context argument does not
   * choose it.
   */
  public SharedPreferences getPrefs(Context context) {
    return FrameworkGlobals.application.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
  }

  public void save(Context context) {
    // Nothing is written when the listener is gone. Otherwise the listener's entries and the
    // cached fields share one asynchronous apply, and the channel and sent flag are left out of
    // this write.
    SettingsListener listener = this.listener.get();
    if (listener != null) {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit();
      listener.onSave(editor);
      editor.putLong(KEY_CLEAR_CACHE_TIME, this.clearCacheTime);
      editor.putBoolean(KEY_DEFAULT_INSTANT_VIEW, this.defaultInstantView);
      editor.putInt(KEY_CLICK_INSTANT_VIEW_TIMES, this.clickInstantViewTimes);
      editor.putInt(KEY_INSTANT_VIEW_CHECK_BOX_DEFAULT_CHECKED_TIMES, this.instantViewCheckTimes);
      editor.putBoolean(KEY_HAS_REFRESHED_TIPS, this.hasRefreshedTips);
      SharedPreferencesCompat.applyEdits(editor);
    }
  }

  public void setDefaultInstantView(boolean defaultInstantView) {
    this.defaultInstantView = defaultInstantView;
    SharedPreferences.Editor editor = getPrefs(this.appContext).edit();
    editor.putBoolean(KEY_DEFAULT_INSTANT_VIEW, this.defaultInstantView);
    SharedPreferencesCompat.applyEdits(editor);
  }

  public void load(Context context) {
    // Set before the listener check, so appContext is available even when the rest of the load is
    // skipped.
    this.appContext = context.getApplicationContext();
    SettingsListener listener = this.listener.get();
    if (listener != null) {
      listener.onLoad(context);
      SharedPreferences prefs = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
      // clearCacheTime falls back to its in-memory value, while the other fields fall back to
      // fixed defaults.
      this.clearCacheTime = prefs.getLong(KEY_CLEAR_CACHE_TIME, this.clearCacheTime);
      this.originalChannel = prefs.getString(KEY_ORIGINAL_CHANNEL, "");
      this.defaultInstantView = prefs.getBoolean(KEY_DEFAULT_INSTANT_VIEW, false);
      this.clickInstantViewTimes = prefs.getInt(KEY_CLICK_INSTANT_VIEW_TIMES, 0);
      this.instantViewCheckTimes = prefs
          .getInt(KEY_INSTANT_VIEW_CHECK_BOX_DEFAULT_CHECKED_TIMES, 0);
      this.hasRefreshedTips = prefs.getBoolean(KEY_HAS_REFRESHED_TIPS, false);
      this.tipsVersion = 10;
    }
  }

  public void setUserSettingsSent(Context context, boolean sentSuccess) {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean(KEY_SEND_USER_SETTINGS_SUCCESS, sentSuccess);
    SharedPreferencesCompat.applyEdits(editor);
  }

  /** Saves and loads the caller's own settings together with these. */
  public interface SettingsListener {
    void onSave(SharedPreferences.Editor editor);

    void onLoad(Context context);
  }
}
