/*
 * Gson wrapper for a banner list; null when the banners key is absent.
 */
package com.ss.android.buzz

data class BannerResult(@com.google.gson.annotations.SerializedName("banners") var banners: List<com.ss.android.buzz.Banner>? = null)
