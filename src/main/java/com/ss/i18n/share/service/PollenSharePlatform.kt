/*
 * Lists the supported share targets, each with a lowercase string key. The enum is Parcelable
 * through @Parcelize, so a value can be carried in an Intent or Bundle.
 */
package com.ss.i18n.share.service

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 枚举分享平台
 *
 * @property platform 平台key
 *
 */
@Parcelize
enum class PollenSharePlatform(val platform: String) : Parcelable {

    FACEBOOK("facebook"),
    TWITTER("twitter"),
    WHATSAPP("whatsapp"),
    WHATSAPP_CONTACT("whatsapp_contact"),
    XENDER("xender"),
    FACEBOOK_STORY("facebook_story"),

    KAKAO_TALK("kakao_talk"),

    KAKAO_STORY("kakao_story"),

    EMAIL("email"),
    FB_MESSAGER("fb_messager"),

    SYSTEM("system"),
    LINE("line"),

    MESSAGE("message"),
    INS("ins"),
    YOUTUBE("youtube")
}
