/*
 * Gson-mapped holder for the "category_list" JSON array of channel configs.
 */
package com.ss.android.buzz.category.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CategoryInfo {

    @SerializedName("category_list")
    public List<ChannelConfig> categoryList;
}
