/*
 * Gson maps the guide_modify JSON keys onto a user id and a login platform name.
 */
package com.ss.android.application.social;

import com.google.gson.annotations.SerializedName;

public final class ModifyUserInfo {
    @SerializedName("guide_modify_user_id")
    public long userid;
    @SerializedName("guide_modify_login_platform")
    public String platform = "";
}
