/*
 * Gson-mapped wrapper that reads the "general" JSON object into a CategoryInfo.
 */
package com.ss.android.buzz.category.model;

import com.google.gson.annotations.SerializedName;

public final class CategoryResponse {

    @SerializedName("general")
    public CategoryInfo categoryInfo;
}
