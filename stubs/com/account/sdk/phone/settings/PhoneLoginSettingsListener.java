// Stand-in for the phone-login SDK's settings hook (not on the class path); the app implements it
// (RegionSettingsStore) and the SDK would query it.
package com.account.sdk.phone.settings;

import org.json.JSONArray;

public interface PhoneLoginSettingsListener {
    /**
     * True when the URL's path is one of the phone-login paths the app allows.
     */
    boolean matchesUrl(String url);

    /**
     * Stores the per-region code-type settings the server sends.
     */
    void saveRegionSettings(JSONArray settingArray);
}
