/*
 * Gson-mapped share parameters. Most strings default to "" so they are not null when a key is
 * missing, while apkInjectInfo, logExtra and type stay null; use_applink defaults to "0". Several
 * Java names differ from their JSON keys, such as img_url into picUrl and option_id into withApk.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp;

import com.google.gson.annotations.SerializedName;

public final class WhatsAppShareParams {
    @SerializedName("activity_name")
    public String activityName = "";
    @SerializedName("apk_inject_info")
    public String apkInjectInfo;
    @SerializedName("img_url")
    public String picUrl = "";
    @SerializedName("link")
    public String link = "";
    @SerializedName("key")
    public String key = "";
    @SerializedName("log_extra")
    public String logExtra;
    @SerializedName("position")
    public String position = "";
    @SerializedName("skip_preview")
    public boolean skipPreview;
    @SerializedName("text")
    public String text = "";
    @SerializedName("title")
    public String title = "";
    @SerializedName("type")
    public Integer type;
    @SerializedName("video_url")
    public String videoUrl = "";
    @SerializedName("option_id")
    public String withApk = "";
    @SerializedName("use_applink")
    public String withAppLink = "0";
    @SerializedName("use_water_mark")
    public boolean userWaterMark;

    /**
     * Only title and text appear: title "A" with text "B" gives "title ---->A-----text---->B".
     */
    @Override
    public final String toString() {
        return "title ---->" + this.title + "-----text---->" + this.text;
    }
}
