/*
 * Gson-bound setting entry that maps the JSON "key", "name" and "status" fields. The constructor
 * assigns all three directly, and because key and status are boxed Integers they can hold null.
 */
package com.ss.android.buzz.pushsetting.model;

import com.google.gson.annotations.SerializedName;

public final class PushSettingItem {
    @SerializedName("key")
    public Integer key;

    @SerializedName("name")
    public String name;

    @SerializedName("status")
    public Integer status;

    public PushSettingItem(Integer key, String name, Integer status) {
        this.key = key;
        this.name = name;
        this.status = status;
    }
}
