/*
 * Bundles a parsed push message with its link intent and title image URL under Gson keys.
 */
package com.ss.android.application.app.notify.model;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

public final class PushNotifyInfo {
    @SerializedName("raw_message_model")
    public PushMessageModel mMessageModel;
    @SerializedName("notify_link_intent")
    public Intent mLinkIntent;
    @SerializedName("notify_title_image_url")
    public String mImageUrl;
}
