// Stand-in for the ad SDK's ad response (the common data of an ad); the ad SDK is not rebuilt (no
// ads are served): it keeps the fields its callers read.
package com.bytedance.ad.symphony.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AdResponse {
    public List<String> placementTypes = new ArrayList<>();
    public String requestId = "";
    public String slotId = "";
    public String providerId = "";
    public JSONObject logExtra = new JSONObject();

    public static AdResponse fromJson(JSONObject json) {
        AdResponse response = new AdResponse();
        JSONArray types = json.optJSONArray("placement_type");
        for (int i = 0; types != null && i < types.length(); i++) {
            response.placementTypes.add(types.optString(i));
        }
        response.requestId = json.optString("request_id");
        response.slotId = json.optString("slot_id");
        response.providerId = json.optString("provider_id");
        JSONObject logExtra = json.optJSONObject("log_extra");
        if (logExtra != null) {
            response.logExtra = logExtra;
        }
        return response;
    }
}
