/*
 * Tags a preferences log record with the owner of its file name, skipping names on the whitelist.
 */
package com.ss.android.sp;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SPMonitor {
    public static void addOwner(JSONObject logData) {
        String spName = logData.optString("file_name");
        // A missing file_name comes back from optString as an empty string, which is never
        // whitelisted, so the record still gets an owner.
        boolean isInWhitelist = !TextUtils.isEmpty(spName) && SpWhitelist.WHITELIST.contains(spName);
        if (!isInWhitelist) {
            try {
                String owner = SpOwners.OWNERS.get(spName);
                // Names with no entry in SpOwners are tagged no_one.
                logData.put("owner", TextUtils.isEmpty(owner) ? "no_one" : owner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public enum MonitorType {
        sp_init_cost,
        sp_put_big_size_value,
        sp_apply_cost
    }
}
