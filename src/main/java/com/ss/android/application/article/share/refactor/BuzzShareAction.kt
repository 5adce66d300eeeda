package com.ss.android.application.article.share.refactor

/**
 * The share channels an item can go to: platformName is the "platform" value of the share
 * events, destination the channel the share link carries (DetailShareHandler's names).
 */
enum class BuzzShareAction(val platformName: String) {
    FACEBOOK("facebook"),
    TWITTER("twitter"),
    FB_MESSAGER("fb_messenger"),
    WHATSAPP("whatsapp"),
    WHATSAPP_STATUS("whatsapp_status"),
    WHATSAPP_APK("whatsappapk"),
    WHATSAPP_CONTACT("whatsapp_contact"),
    XENDER("xender"),
    FACEBOOK_STORY("facebookstory"),
    KAKAO_TALK("kakaotalk"),
    KAKAO_STORY("kakaostory"),
    EMAIL("email"),
    SYSTEM("system"),
    LINE("line"),
    MESSAGE("message"),
    INS("ins"),
    YOUTUBE("youtube");

    val destination: String
        get() = platformName
}
