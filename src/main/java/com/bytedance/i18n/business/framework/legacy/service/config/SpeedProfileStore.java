package com.bytedance.i18n.business.framework.legacy.service.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.application.app.core.BaseApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Counts speed-profile changes of this version and keeps the listeners per package. */
public interface SpeedProfileStore {
    int getCount();

    void setCount(int count);

    void addListener(String packageName, SpeedProfileListener listener);

    /** Count kept in shared preferences; listeners are told by {@link #notifyChanged}. */
    class Default implements SpeedProfileStore {
        private static final String PREFS = "speed_profile";
        private static final String KEY_COUNT = "changed_count";
        private final Map<String, List<SpeedProfileListener>> listeners = new ConcurrentHashMap<>();

        private SharedPreferences prefs() {
            return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public int getCount() {
            return prefs().getInt(KEY_COUNT, 0);
        }

        @Override
        public void setCount(int count) {
            prefs().edit().putInt(KEY_COUNT, count).apply();
        }

        @Override
        public void addListener(String packageName, SpeedProfileListener listener) {
            List<SpeedProfileListener> list = listeners.get(packageName);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(packageName, list);
            }
            list.add(listener);
        }

        public void notifyChanged(String packageName, int appId, long versionCode) {
            List<SpeedProfileListener> list = listeners.get(packageName);
            if (list != null) {
                for (SpeedProfileListener l : list) {
                    l.onChanged(appId, versionCode);
                }
            }
        }
    }
}
