/*
 * Stores phone-login region settings. saveRegionSettings parses a JSON array of regions with their
 * code types, keeps the result in memory, and persists a reshaped copy to shared preferences.
 * matchesUrl checks a URL's path against the allowedPaths list.
 */
package com.ss.android.application.social.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.account.sdk.phone.settings.PhoneLoginSettingsListener;
import com.ss.android.framework.FrameworkGlobals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegionSettingsStore implements PhoneLoginSettingsListener {
  public static final class RegionItem {
    public String region;
    public int[] codeTypes;
  }

  public List<String> allowedPaths = new ArrayList<>();

  public String[] cachedNames;
  public RegionItem[] regions;
  public SharedPreferences prefs;
  public Context context = FrameworkGlobals.application;

  @Override
  public boolean matchesUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    String path = uri.getPath();
    for (String re : allowedPaths) {
      if (re.contains(path)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void saveRegionSettings(JSONArray settingArray) {
    if (null == settingArray) {
      return;
    }

    // A JSONException anywhere in parsing skips the rest, leaving regions and the stored copy
    // unchanged.
    try {
      RegionItem[] regionItems = new RegionItem[settingArray.length()];
      for (int i = 0; i < settingArray.length(); i++) {
        RegionItem ri = new RegionItem();

        JSONObject rjb = settingArray.getJSONObject(i);
        ri.region = rjb.getString("region");
        JSONArray arr = rjb.getJSONArray("code_types");
        int[] types = new int[arr.length()];
        for (int j = 0; j < arr.length(); j++) {
          types[j] = arr.getInt(j);
        }
        ri.codeTypes = types;

        regionItems[i] = ri;
      }

      regions = regionItems;
      // cachedNames is reset whenever regions are replaced.
      cachedNames = null;

      if (null != regions) {
        JSONArray ja = new JSONArray();
        for (RegionItem ri : regions) {
          JSONObject jo = new JSONObject();
          try {
            jo.put("region", ri.region);
            JSONArray typeArray = new JSONArray();
            int[] types = ri.codeTypes;
            for (int type : types) {
              typeArray.put(type);
            }
            // Stored under "type_array", not the input key "code_types". For example,
            // {"region":"R","code_types":[1,2]} is saved as {"region":"R","type_array":[1,2]}.
            jo.put("type_array", typeArray);
            ja.put(jo);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        // Preferences are opened lazily on the first successful save and reused afterwards.
        if (prefs == null) {
          prefs = context.getSharedPreferences("phone_login_settings", Context.MODE_PRIVATE);
        }
        // apply writes asynchronously and replaces any earlier "setting_items" value.
        prefs.edit().putString("setting_items",
            ja.toString()).apply();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
