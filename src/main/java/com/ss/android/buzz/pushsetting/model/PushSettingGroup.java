/*
 * Holds one Gson-bound group: the JSON "name" string and the "settings" array, which is read as a
 * list of PushSettingItem objects.
 */
package com.ss.android.buzz.pushsetting.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PushSettingGroup {
    @SerializedName("name")
    public String name;

    @SerializedName("settings")
    public List<PushSettingItem> itemModels;
}
