package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.google.gson.annotations.SerializedName;

/** App log request settings from the server: server time and the server-side user token. */
public class RequestOptions {
    /** Server time (seconds); applied only when positive. */
    @SerializedName("server_time")
    public Long timestamp;

    @SerializedName("server_user_id")
    public String token;
}
