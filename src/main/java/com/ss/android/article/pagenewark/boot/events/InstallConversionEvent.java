/*
 * Analytics event tagged rd_install_conversion_data_loaded that keeps the whole map as JSON in
 * extra and copies selected keys into their own serialized fields.
 */
package com.ss.android.article.pagenewark.boot.events;

import android.text.TextUtils;

import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.ss.android.utils.ExceptionReporter;

import org.json.JSONObject;

public final class InstallConversionEvent extends TrackingEvent {
    @SerializedName("extra")
    public String extra;

    @SerializedName("af_message")
    public String afMessage;

    @SerializedName("af_status")
    public String afStatus;

    @SerializedName("is_first_launch")
    public String isFirstLaunch;

    @SerializedName("af_dp_exist")
    public int afDpExist;

    @SerializedName("is_first_receive")
    public int isFirstReceiver;

    /**
     * Steps run in order, so an exception after extra is built leaves extra set and the later
     * fields at their defaults; a null map leaves every field unset.
     */
    public InstallConversionEvent(Map<String, String> map) {
        if (map != null) {
            try {
                this.extra = new JSONObject(map).toString();
                // afDpExist becomes 1 only for a present, non-empty af_dp; for example af_dp
                // mapped to an empty string keeps it at 0.
                if (map.containsKey("af_dp") && !TextUtils.isEmpty(map.get("af_dp"))) {
                    this.afDpExist = 1;
                }
                if (map.containsKey("af_status")) {
                    this.afStatus = map.get("af_status");
                }
                if (map.containsKey("af_message")) {
                    this.afMessage = map.get("af_message");
                }
                if (map.containsKey("is_first_launch")) {
                    this.isFirstLaunch = map.get("is_first_launch");
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    @Override
    public final String getTagName() {
        return "rd_install_conversion_data_loaded";
    }
}
