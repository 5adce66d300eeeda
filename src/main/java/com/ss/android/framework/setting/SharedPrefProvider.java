/*
 * Lets callers read and write named SharedPreferences files through a ContentProvider. The last
 * URI path segment names the file, and PrefCache keeps a concurrent in-memory copy of each file's
 * entries. Reads are answered from that copy, which is loaded in full on first use, and writes
 * update the copy before an asynchronous apply persists them. Delete and update change nothing and
 * return 0.
 */
package com.ss.android.framework.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.framework.ModuleHelper;
import com.ss.android.framework.warning.WarningLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedPrefProvider extends ContentProvider {
  public static final String[] PROJECTION = new String[]{"key"};
  /**
   * Static and shared by every PrefCache, with one SharedPreferences handle per file name.
   */
  public static ConcurrentHashMap<String, SharedPreferences> prefsCache = new ConcurrentHashMap();
  public PrefCache cache;

  public static String getAuthorityOrDefault(Context context, String id) {
    String authority = findAuthority(context, id);
    if (TextUtils.isEmpty(authority)) {
      ModuleHelper helper = ModuleHelper.Holder.INSTANCE;
      // ensureInitialized runs before moduleConfig is read, which the fallback authority needs.
      helper.ensureInitialized();
      authority = helper.moduleConfig.config.provider;
    }
    return authority;
  }

  public static String findAuthority(Context context, String id) {
    if (context != null && !TextUtils.isEmpty(id)) {
      try {
        // Flag 8 is PackageManager.GET_PROVIDERS, so the declared providers are listed. The first
        // provider whose class name equals id wins, and any exception yields null.
        for (ProviderInfo info : context.getPackageManager()
            .getPackageInfo(context.getPackageName(), 8).providers) {
          if (id.equals(info.name)) {
            return info.authority;
          }
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

  @Override
  public boolean onCreate() {
    this.cache = new PrefCache(getContext());
    return false;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    String pref_id = uri.getLastPathSegment();
    String key = uri.getQueryParameter("key");
    MatrixCursor cursor = new MatrixCursor(PROJECTION);
    if (this.cache.getValues(pref_id).containsKey(key)) {
      cursor.addRow(new Object[]{this.cache.getValues(pref_id).get(key)});
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    String key = values.getAsString("key");
    Object value = values.get("value");
    String pref_id = uri.getLastPathSegment();
    this.cache.put(pref_id, key, value);
    return uri;
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    String pref_id = uri.getLastPathSegment();
    this.cache.bulkPut(pref_id, values);
    // Returns 0 whatever was written.
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  public static final class PrefCache {
    public Context context;
    /**
     * Maps each file name to a concurrent copy of its entries. A filled copy is never reloaded, so
     * changes made to the file outside this class are not seen.
     */
    public Map<String, Map<String, Object>> memory = new ConcurrentHashMap();

    public PrefCache(Context context) {
      this.context = context;
    }

    public final SharedPreferences getPrefs(String pref_id) {
      if (!prefsCache.containsKey(pref_id)) {
        prefsCache.put(pref_id, this.context.getSharedPreferences(pref_id, Context.MODE_PRIVATE));
        WarningLogger.reportWarning("Load Sp", pref_id, 0L, null);
      }
      return prefsCache.get(pref_id);
    }

    public final Map<String, Object> getValues(String pref_id) {
      // On a miss, the file's getAll snapshot is copied into a new concurrent map, and later reads
      // and writes use that copy.
      Map<String, Object> prefValues = (Map) this.memory.get(pref_id);
      if (prefValues == null) {
        Map<String, ?> raw = getPrefs(pref_id).getAll();
        Map<String, Object> concurrent = new ConcurrentHashMap(raw.size());
        concurrent.putAll(raw);
        this.memory.put(pref_id, concurrent);
        prefValues = concurrent;
      }
      return prefValues;
    }

    /**
     * Types other than these five are skipped, so such a value stays in memory but never reaches
     * the file.
     */
    private void putTyped(SharedPreferences.Editor editor, String key, Object value) {
      if (value instanceof Boolean) {
        editor.putBoolean(key, ((Boolean) value).booleanValue());
      } else if (value instanceof Integer) {
        editor.putInt(key, ((Integer) value).intValue());
      } else if (value instanceof Long) {
        editor.putLong(key, ((Long) value).longValue());
      } else if (value instanceof String) {
        editor.putString(key, (String) value);
      } else if (value instanceof Float) {
        editor.putFloat(key, ((Float) value).floatValue());
      }
    }

    /**
     * All entries share one editor and one apply, so a batch of three values costs a single
     * asynchronous write.
     */
    public final void bulkPut(String pref_id, ContentValues[] list) {
      Map<String, Object> values = getValues(pref_id);
      SharedPreferences.Editor prefEditor = getPrefs(pref_id).edit();
      for (ContentValues each : list) {
        String key = each.getAsString("key");
        Object value = each.get("value");
        values.put(key, value);
        putTyped(prefEditor, key, value);
      }
      prefEditor.apply();
    }

    public final void put(String pref_id, String key, Object value) {
      // Memory is updated before the file, so a query right after put sees the value even before
      // apply finishes.
      getValues(pref_id).put(key, value);
      SharedPreferences.Editor prefEditor = getPrefs(pref_id).edit();
      putTyped(prefEditor, key, value);
      prefEditor.apply();
    }
  }
}
