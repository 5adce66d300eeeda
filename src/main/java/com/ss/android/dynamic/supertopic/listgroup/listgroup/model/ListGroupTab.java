/*
 * Gson model for one tab, mapping the JSON keys tab_key and tab_name onto fields. A key missing
 * from the JSON leaves its field null.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.model;

import com.google.gson.annotations.SerializedName;

public final class ListGroupTab {
    @SerializedName("tab_key")
    public String tabKey;

    @SerializedName("tab_name")
    public String tabName;
}
