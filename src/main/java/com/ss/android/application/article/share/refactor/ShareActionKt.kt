/*
 * Maps each share action the app offers to the platform value the share service expects, so an
 * action chosen in the app can be handed to that service. Several actions may map to the same
 * platform.
 */
package com.ss.android.application.article.share.refactor

import com.ss.i18n.share.service.PollenSharePlatform

fun BuzzShareAction.toTargetPlatform(): PollenSharePlatform {
    return when (this) {
        BuzzShareAction.FACEBOOK -> PollenSharePlatform.FACEBOOK
        BuzzShareAction.TWITTER -> PollenSharePlatform.TWITTER
        // All three WhatsApp variants map to one platform, so the platform alone cannot tell them
        // apart. The when has no else branch, so every action value must be listed here for the
        // code to compile.
        BuzzShareAction.WHATSAPP,
        BuzzShareAction.WHATSAPP_STATUS,
        BuzzShareAction.WHATSAPP_APK -> PollenSharePlatform.WHATSAPP
        BuzzShareAction.WHATSAPP_CONTACT -> PollenSharePlatform.WHATSAPP_CONTACT
        BuzzShareAction.XENDER -> PollenSharePlatform.XENDER
        BuzzShareAction.FACEBOOK_STORY -> PollenSharePlatform.FACEBOOK_STORY
        BuzzShareAction.KAKAO_TALK -> PollenSharePlatform.KAKAO_TALK
        BuzzShareAction.KAKAO_STORY -> PollenSharePlatform.KAKAO_STORY
        BuzzShareAction.EMAIL -> PollenSharePlatform.EMAIL
        BuzzShareAction.FB_MESSAGER -> PollenSharePlatform.FB_MESSAGER
        BuzzShareAction.SYSTEM -> PollenSharePlatform.SYSTEM
        BuzzShareAction.LINE -> PollenSharePlatform.LINE
        BuzzShareAction.MESSAGE -> PollenSharePlatform.MESSAGE
        BuzzShareAction.INS -> PollenSharePlatform.INS
        BuzzShareAction.YOUTUBE -> PollenSharePlatform.YOUTUBE
    }
}
