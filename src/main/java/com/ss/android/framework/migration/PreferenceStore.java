/*
 * Base class for a preference store that keeps typed settings in one named preference file and
 * reaches them from any process. A subclass names the file and declares typed property fields;
 * each property reads and writes through the local PrefCache in the main process, and through
 * content-provider queries and inserts in every other process. doMigrate compares a stored version
 * number with the subclass's target version and runs one onMigrate step per missing version.
 * bulk() gathers several writes into a BulkEdit and commits them in one call. ObjectProperty
 * stores values as JSON through a Gson TypeAdapter.
 */
package com.ss.android.framework.migration;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.ModuleHelper;
import com.ss.android.framework.warning.WarningLogger;
import com.ss.android.framework.setting.SharedPrefProvider;
import com.ss.android.utils.ExceptionReporter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 所有用户偏好相关设置生命周期相关类的抽象基类
 */

public abstract class PreferenceStore {

    public final String SCHEME = ContentResolver.SCHEME_CONTENT;

    /**
     * Lives in the same store under a reserved key, and checkForDuplicateKey sees it as a public
     * field, so subclasses cannot declare another property with this key; the default of 0 makes a
     * fresh store run every step from 1.
     */
    public final IntProperty mMigrationVersion = new IntProperty("__migration_version", 0);
    public Context mContext;
    public boolean mIsMainProcess;
    /**
     * Only one of mLocalClient and mContentResolver is set per process (see the constructor);
     * readValue, setValue and commitBulkEdit choose the path by mIsMainProcess so the null one is
     * never touched.
     */
    public SharedPrefProvider.PrefCache mLocalClient;
    public ContentResolver mContentResolver;

    /**
     * 延迟初始化某个单例类
     */
    public abstract static class Lazy<T> {
        public T mInstance;

        public abstract T create();

        public final T get() {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create();
                }
                return mInstance;
            }
        }
    }

    /**
     * Also the last path segment of provider URIs and the modelName that addToBulk checks.
     */
    public abstract String getPrefName();

    public abstract int getMigrationVersion();

    /**
     * Receives each version number from stored+1 up to getMigrationVersion() in turn, not the
     * stored version.
     */
    public abstract void onMigrate(int fromVersion);

    /**
     * Only the main process has a local cache to warm; other processes do nothing here.
     */
    public void preInit() {
        if (mIsMainProcess && mLocalClient != null) {
            mLocalClient.getPrefs(getPrefName());
        }
    }

    /**
     * Clears through Context's SharedPreferences directly, in whatever process calls it, rather
     * than through mLocalClient or the provider.
     */
    public void clear() {
        mContext.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Same as buildUri but without the key query parameter, since a bulk insert carries keys
     * inside each ContentValues.
     */
    private Uri getBulkInsertUri() {
        String authority = SharedPrefProvider.getAuthorityOrDefault(mContext, SharedPrefProvider.class.getName());
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(authority)
                .appendPath(getPrefName())
                .build();
    }

    /**
     * Example: stored 1, target 3 gives onMigrate(2), onMigrate(3), then stores 3. The version is
     * saved only after the loop, so if a step throws, the stored version is unchanged and every
     * step runs again next time.
     */
    public void doMigrate() {
        final int currentMigrateVersion = mMigrationVersion.getTypedValue();
        for (int i = currentMigrateVersion + 1; i <= getMigrationVersion(); i++) {
            onMigrate(i);
        }
        mMigrationVersion.setValue(getMigrationVersion());
    }

    public PreferenceStore() {
        this(false);
    }

    public PreferenceStore(boolean sortByValue) {
        mContext = ModuleHelper.Holder.INSTANCE.getContext();
        ModuleHelper helper = ModuleHelper.Holder.INSTANCE;
        // Must run before moduleConfig is read, which decides which storage path this store uses.
        helper.ensureInitialized();
        mIsMainProcess = helper.moduleConfig.config.isMainProcess;
        if (mIsMainProcess) {
            mLocalClient = new SharedPrefProvider.PrefCache(mContext);
        } else {
            mContentResolver = mContext.getContentResolver();
        }
    }

    /**
     * getFields() sees only public fields, inherited ones included, so private properties are not
     * checked; the first repeated key throws. A public property field that is still null would
     * fail at property.key.
     */
    public final void checkForDuplicateKey() {
        Set<String> keys = new HashSet<>();
        for (Field field : getClass().getFields()) {
            if (Property2.class.isAssignableFrom(field.getType())) {
                try {
                    Property2 property = (Property2) field.get(this);
                    if (keys.contains(property.key)) {
                        throw new RuntimeException("Duplicate key '" + property.key + "' declared in " + getClass().getName());
                    } else {
                        keys.add(property.key);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final class IntProperty extends Property2 {

        public IntProperty(String key, Integer defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public final Object readFromLocal() {
            return mLocalClient
                    .getPrefs(getPrefName())
                    .getInt(key, (Integer) defaultValue);
        }

        @Override
        public final Object readFromCursor() {
            // Reads column 0 of the first row; the cursor is closed on both paths, and a null
            // cursor (failed query) or an empty one yields the default.
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                Integer value = cursor.getInt(0);
                cursor.close();
                return value;
            }
            if (cursor != null) {
                cursor.close();
            }
            return (Integer) defaultValue;
        }

        public final Integer getTypedValue() {
            return (Integer) super.getValue();
        }

        /**
         * Any exception during the read is swallowed by Property2.getValue, which then returns the
         * default.
         */
        @Override
        public final Object getValue() {
            return (Integer) super.getValue();
        }

        public final void setValue(Integer value) {
            super.setValue(value);
        }

        /**
         * A value of another type fails the cast here with ClassCastException before anything is
         * written.
         */
        @Override
        public final void setValue(Object value) {
            super.setValue((Integer) value);
        }

        public final void addToBulk(Integer value, BulkEdit edit) {
            super.addToBulk(value, edit);
        }

        @Override
        public final void addToBulk(Object value, BulkEdit edit) {
            super.addToBulk((Integer) value, edit);
        }
    }

    public final class StringProperty extends Property2 {

        public StringProperty(String key, String defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public final Object readFromLocal() {
            return mLocalClient
                    .getPrefs(getPrefName())
                    .getString(key, (String) defaultValue);
        }

        @Override
        public final Object readFromCursor() {
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                cursor.close();
                return value;
            }
            if (cursor != null) {
                cursor.close();
            }
            return (String) defaultValue;
        }

        public final String getTypedValue() {
            return (String) super.getValue();
        }

        @Override
        public final Object getValue() {
            return (String) super.getValue();
        }

        public final void setValue(String value) {
            super.setValue(value);
        }

        @Override
        public final void setValue(Object value) {
            super.setValue((String) value);
        }

        @Override
        public final void addToBulk(Object value, BulkEdit edit) {
            super.addToBulk((String) value, edit);
        }

        public final void addToBulk(String value, BulkEdit edit) {
            super.addToBulk(value, edit);
        }
    }

    public final class BooleanProperty extends Property2 {

        public BooleanProperty(String key, Boolean defaultValue) {
            super(key, defaultValue);
        }

        // the flag is ignored, the base always receives true
        public BooleanProperty(String key, Boolean defaultValue, boolean flag) {
            super(key, defaultValue, true);
        }

        @Override
        public final Object readFromLocal() {
            return mLocalClient
                    .getPrefs(getPrefName())
                    .getBoolean(key, (Boolean) defaultValue);
        }

        @Override
        public final Object readFromCursor() {
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                // The provider value is read as text: Boolean.valueOf gives true only for "true"
                // in any case, so null or "1" read as false.
                Boolean value = Boolean.valueOf(cursor.getString(0));
                cursor.close();
                return value;
            }
            if (cursor != null) {
                cursor.close();
            }
            return (Boolean) defaultValue;
        }

        public final Boolean getTypedValue() {
            return (Boolean) super.getValue();
        }

        @Override
        public final Object getValue() {
            return (Boolean) super.getValue();
        }

        public final void setValue(Boolean value) {
            super.setValue(value);
        }

        @Override
        public final void setValue(Object value) {
            super.setValue((Boolean) value);
        }

        public final void addToBulk(Boolean value, BulkEdit edit) {
            super.addToBulk(value, edit);
        }

        @Override
        public final void addToBulk(Object value, BulkEdit edit) {
            super.addToBulk((Boolean) value, edit);
        }
    }

    public final class FloatProperty extends Property2 {

        public FloatProperty(String key, Float defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public final Object readFromLocal() {
            return mLocalClient
                    .getPrefs(getPrefName())
                    .getFloat(key, (Float) defaultValue);
        }

        @Override
        public final Object readFromCursor() {
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                Float value = cursor.getFloat(0);
                cursor.close();
                return value;
            }
            if (cursor != null) {
                cursor.close();
            }
            return (Float) defaultValue;
        }

        public final Float getTypedValue() {
            return (Float) super.getValue();
        }

        @Override
        public final Object getValue() {
            return (Float) super.getValue();
        }

        @Override
        public final void setValue(Object value) {
            super.setValue((Float) value);
        }

        public final void addToBulk(Float value, BulkEdit edit) {
            super.addToBulk(value, edit);
        }

        @Override
        public final void addToBulk(Object value, BulkEdit edit) {
            super.addToBulk((Float) value, edit);
        }

    }

    public final class LongProperty extends Property2 {

        public LongProperty(String key, Long defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public final Object readFromLocal() {
            return mLocalClient
                    .getPrefs(getPrefName())
                    .getLong(key, (Long) defaultValue);
        }

        @Override
        public final Object readFromCursor() {
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                Long value = cursor.getLong(0);
                cursor.close();
                return value;
            }
            if (cursor != null) {
                cursor.close();
            }
            return (Long) defaultValue;
        }

        public final Long getTypedValue() {
            return (Long) super.getValue();
        }

        @Override
        public final Object getValue() {
            return (Long) super.getValue();
        }

        public final void setValue(Long value) {
            super.setValue(value);
        }

        @Override
        public final void setValue(Object value) {
            super.setValue((Long) value);
        }

        public final void addToBulk(Long value, BulkEdit edit) {
            super.addToBulk(value, edit);
        }

        @Override
        public final void addToBulk(Object value, BulkEdit edit) {
            super.addToBulk((Long) value, edit);
        }

    }

    public final class ObjectProperty<T> extends Property2<T> {
        public volatile T cachedValue;  // cached copy of the value, filled on first read or on write
        /**
         * Supplies the TypeToken lazily, so the generic type is built once on first adapter
         * lookup.
         */
        public final Lazy<TypeToken<T>> factory;

        public <U extends T> ObjectProperty(String key, U defaultValue,
                                            Lazy<TypeToken<T>> lazyFactory) {
            super(key, defaultValue);
            factory = lazyFactory;
        }

        /**
         * Uses the module's Gson when present, else a new Gson on each call; the adapter is looked
         * up on every read and write.
         */
        @Override
        public final TypeAdapter<T> getAdapter() {
            Gson gson = ModuleHelper.Holder.INSTANCE.getGson();
            return (gson == null ? new Gson() : gson).getAdapter(factory.get());
        }

        @Override
        public final T readFromLocal() {
            try {
                // An IOException returns the default silently; any other failure is reported first
                // and then also returns the default.
                return getAdapter().fromJson(mLocalClient.getPrefs(getPrefName()).getString(key, ""));
            } catch (IOException e) {
                return defaultValue;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable ignored) {}
                return defaultValue;
            }
        }

        @Override
        public final T readFromCursor() {
            Cursor cursor = queryCursor(buildUri());
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(0);
                cursor.close();
                try {
                    // Only IOException is handled here; other parse errors propagate to
                    // Property2.getValue, which returns the default.
                    return getAdapter().fromJson(json);
                } catch (IOException e) {
                    return defaultValue;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return defaultValue;
        }


        /**
         * The first non-null read is kept for good, so later writes from other processes are not
         * seen by this instance; a null read is retried on every call, each one logging a warning.
         */
        @Override
        public final T getValue() {
            if (cachedValue == null) {
                cachedValue = super.getValue();
                WarningLogger.reportWarning("Use ObjectProperty getValue",
                  getPrefName(), 0L, cachedValue
                );
            }
            return cachedValue;
        }

        /**
         * The cache is updated before the write, so this instance returns the new value even if
         * the provider insert fails; null changes neither cache nor storage.
         */
        @Override
        public final void setValue(T value) {
            if (value != null) {
                cachedValue = value;
            }
            super.setValue(value);
            WarningLogger.reportWarning("Use ObjectProperty setValue",
              getPrefName(), 0L, cachedValue);
        }

        /**
         * The cache changes as soon as the value is queued, before bulk() commits it.
         */
        @Override
        public final void addToBulk(T value, BulkEdit edit) {
            if (value != null) {
                cachedValue = value;
            }
            super.addToBulk(value, edit);
        }
    }

    /**
     * getAdapter() returning null selects the plain-type path in setValue and putValue;
     * ObjectProperty overrides it to store JSON.
     */
    public abstract class Property2<T> {

        public T defaultValue;
        public String key;

        public T getValue() {
            T result = defaultValue;
            try {
                result = readValue();
            } catch (Exception ignored) {

            }
            return result;
        }

        public TypeAdapter<T> getAdapter() {
            return null;
        }

        /**
         * Does not catch; getValue wraps it with a fallback, while toString calls it directly.
         */
        public final T readValue() {
            if (mIsMainProcess) {
                return readFromLocal();
            } else {
                return readFromCursor();
            }
        }

        public abstract T readFromCursor();

        public abstract T readFromLocal();

        public final Uri buildUri() {
            String authority = SharedPrefProvider.getAuthorityOrDefault(mContext, SharedPrefProvider.class.getName());
            return new Uri.Builder()
                    .scheme(SCHEME)
                    .authority(authority)
                    .appendPath(getPrefName())
                    .appendQueryParameter("key", key)
                    .build();
        }

        @Override
        public String toString() {
            // Performs a real read, so it may query the provider and can throw.
            return "[" +
                    "key: " + key +
                    ", providerValue: " + String.valueOf(readValue()) +
                    ", default: " + String.valueOf(defaultValue) +
                    "]";
        }

        /**
         * Returns null when the query throws; every readFromCursor treats null as "use the
         * default".
         */
        public final Cursor queryCursor(Uri uri) {
            Cursor cursor = null;
            try {
                cursor = mContentResolver.query(uri, null, null, null, null);
            } catch (Exception ignored) {}
            return cursor;
        }

        /**
         * Null is ignored. The main process writes JSON when an adapter exists, else the raw
         * value; other processes insert a "key"/"value" row, and a type putValue rejects is
         * dropped with no insert. Insert failures are reported, never thrown.
         */
        public void setValue(T value) {
            if (value == null) {
                return;
            }
            if (mIsMainProcess) {
                if (getAdapter() != null) {
                    mLocalClient.put(getPrefName(), key, getAdapter().toJson(value));
                    return;
                } else {
                    mLocalClient.put(getPrefName(), key, value);
                    return;
                }
            }
            ContentValues values = new ContentValues();
            values.put("key", key);
            if (putValue(values, value)) {
                try {
                    mContentResolver.insert(buildUri(), values);
                } catch (Exception e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable ignored) {}
                }
            }
        }

        public Property2(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        private Property2(String key, T defaultValue, boolean flag) {
            this(key, defaultValue);
        }

        /**
         * The adapter is checked first, so an ObjectProperty always writes JSON even when T is
         * String; without an adapter, a type outside the five listed (e.g. Double) returns false
         * and is not written.
         */
        private boolean putValue(ContentValues values, T value) {
            if (getAdapter() != null) {
                values.put("value", getAdapter().toJson(value));
                return true;
            } else if (value instanceof Boolean) {
                values.put("value", (Boolean)value);
            } else if (value instanceof Integer) {
                values.put("value", (Integer)value);
            } else if (value instanceof Long) {
                values.put("value", (Long)value);
            } else if (value instanceof String) {
                values.put("value", (String)value);
            } else if (value instanceof Float) {
                values.put("value", (Float)value);
            } else {
                return false;
            }
            return true;
        }

        public void addToBulk(T value, BulkEdit edit) {
            // The check runs before the null check, so a property from a store with another pref
            // name throws even for a null value; null values for a matching store are skipped.
            if (!buildUri().getLastPathSegment().equals(edit.modelName)) {
                throw new UnsupportedOperationException("Cannot bulk insert the property '" +
                  key + "' of '" + buildUri().getLastPathSegment() + "' to a different model '"
              + edit.modelName + "'");
            }
            if (value == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("key", key);
            if (putValue(values, value)) {
                edit.values.add(values);
            }
        }

    }

    public final class BulkEdit {

        public List<ContentValues> values = new ArrayList<>();
        /**
         * Captured from the enclosing store when the edit is created; addToBulk compares against
         * it.
         */
        public String modelName = getPrefName();

    }

    public interface BulkAction {

        void run(BulkEdit edit);

    }

    /**
     * If the action throws, commitBulkEdit is never reached and none of the queued values are
     * written.
     */
    public final void bulk(BulkAction action) {
        BulkEdit edit = new BulkEdit();
        action.run(edit);
        commitBulkEdit(edit);
    }

    /**
     * The main process hands every row to PrefCache.bulkPut; other processes send them in one
     * bulkInsert on the keyless URI, reporting failures instead of throwing. An empty edit is
     * still sent.
     */
    private void commitBulkEdit(BulkEdit edit) {
        if (mIsMainProcess) {
            mLocalClient.bulkPut(getPrefName(), edit.values.toArray(new ContentValues[0]));
        } else {
            try {
                mContentResolver.bulkInsert(getBulkInsertUri(), edit.values.toArray(new ContentValues[0]));
            } catch (Exception e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable ignored) {}
            }
        }
    }

}
