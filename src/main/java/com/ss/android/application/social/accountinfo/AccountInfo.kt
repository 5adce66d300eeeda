/*
 * Holds one linked social account parsed by Gson. screenName returns platform_screen_name when
 * screen_name is null or empty, and screen_name otherwise; for example, screen_name "" with
 * platform_screen_name "abc" gives "abc".
 */
package com.ss.android.application.social.accountinfo

import com.google.gson.annotations.SerializedName

class AccountInfo(createTime: Long = 0,
                    @SerializedName("platform") val platform: String? = null,
                    @SerializedName("profile_image_url") val profileImageUrl: String? = null,
                    @SerializedName("screen_name") val _screenName: String? = null,
                    platformScreenName: String? = null) {
     @SerializedName("create_time") val createTime: Long = createTime

     @SerializedName("platform_screen_name")
     val platformScreenName : String? = platformScreenName


     val screenName :String?
     get() {return if(_screenName.isNullOrEmpty()) platformScreenName else _screenName}
}
