/*
 * Gson model of an item's status flags. The int statuses default to 0, and the string and Boolean
 * fields to null, when their JSON keys are missing.
 */
package com.ss.android.buzz

data class BuzzItemStatus(@com.google.gson.annotations.SerializedName("delete_status") var deleteStatus: Int = 0,
                          @com.google.gson.annotations.SerializedName("stick_status") var stickStatus: Int = 0,
                          @com.google.gson.annotations.SerializedName("featured_status") var featuredStatus: Int = 0,
                          @com.google.gson.annotations.SerializedName("trend_status") var trendStatus: Int = 0,
                          @com.google.gson.annotations.SerializedName("div_type") var divType: String? = null,
                          @com.google.gson.annotations.SerializedName("is_popular") var isPopular: Boolean? = null,
                          @com.google.gson.annotations.SerializedName("trend_link") var trendLink: String? = null)
