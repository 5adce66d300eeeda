/*
 * Declares the callbacks a dynamic module host receives for a module name: status strings, JSON
 * info, JSON events, and boolean install and update attempts that carry a FeatureResult. The
 * nested helper forwards events but drops the extra, mask and marker arguments.
 */
package com.ss.android.topbuzz.tools.dynamic.base;

import com.ss.android.commons.dynamic.installer.feature.FeatureResult;

import org.json.JSONObject;

public interface DynamicModuleCallback extends DynamicModuleBase {

    void onModuleStatus(String moduleName, String status);

    void onModuleInfo(String moduleName, JSONObject info);

    void onModuleEvent(String moduleName, JSONObject params, JSONObject extra);

    boolean tryInstall(String moduleName, FeatureResult featureResult);

    boolean tryUpdate(String moduleName, FeatureResult featureResult);

    public static final class DefaultImpl {
        // Calls onModuleEvent with the default (null) extra argument.
        public static void onModuleEvent(DynamicModuleCallback callback, String moduleName, JSONObject params, JSONObject extra, int mask, Object marker) {
            callback.onModuleEvent(moduleName, params, null);
        }
    }
}
