/*
 * Saves and loads strings through the multi-process shared provider, with an int type choosing the
 * key: 1 for "ssids", 2 for "dns", 3 for "applog_header". saveSsids and loadSsids flatten a map
 * into one string with StringUtils and back, under type 1. Failures are swallowed: reads give an
 * empty string and writes do nothing.
 */
package com.ss.android.utils.app;

import android.content.Context;

import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.Map;

public final class ProviderStore {

    /**
     * 保存新的ssids
     *
     * @param newIds
     */
    public static void saveSsids(final Context context, Map<String, String> newIds) {
        // A null context or map makes the call a no-op, so nothing is written.
        if (context == null || newIds == null) {
            return;
        }
        LogConfig.isLoggable();
        try {
            writeValue(context, 1, StringUtils.mapToString(newIds));
        } catch (Exception e) {
        }
    }

    /**
     * 加载本地保存的ssids
     *
     * @param returnIds
     */
    public static void loadSsids(Context context, Map<String, String> returnIds) {
        if (context == null) {
            return;
        }
        LogConfig.isLoggable();
        try {
            String value = readValue(context, 1);
            // An empty stored value returns early and leaves returnIds as it was.
            if (StringUtils.isEmpty(value)) {
                return;
            }
            StringUtils.stringToMap(value, returnIds);
        } catch (Exception e) {
        }
    }

    public static String readValue(Context context, int type) {
        // Starts as an empty string, so an unknown type, a missing client and an exception all end
        // as "". The instanceof check also turns a null or non-String result into "".
        Object value = "";
        try {
            MultiProcessSharedProvider.SharedProviderClient client = MultiProcessSharedProvider.getClient(context);
            if (client == null) {
                return "";
            }
            switch (type) {
                case 1:
                    value = client.getString("ssids", "");
                    break;
                case 2:
                    value = client.getString("dns", "");
                    break;
                case 3:
                    value = client.getString("applog_header", "");
                    break;
            }
        } catch (Exception e) {
            value = "";
        }

        return (value instanceof String) ? (String) value : "";
    }

    public static void writeValue(Context context, int type, String value) {
        try {
            MultiProcessSharedProvider.SharedProviderClient client = MultiProcessSharedProvider.getClient(context);
            if (client == null) {
                return;
            }
            MultiProcessSharedProvider.SharedProviderEditor editor = client.edit();
            // An unknown type puts nothing, but the editor is still applied.
            switch (type) {
                case 1:
                    editor.putString("ssids", value);
                    break;
                case 2:
                    editor.putString("dns", value);
                    break;
                case 3:
                    editor.putString("applog_header", value);
                    break;
            }

            LogConfig.isLoggable();
            editor.apply();
        } catch (Exception e) {
        }
    }
}
