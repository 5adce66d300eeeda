package com.bytedance.i18n.business.framework.legacy.service.locale

/** Whether the settings page marks its language row with a badge. */
interface LanguageBadgeService {
    fun shouldShowBadge(): Boolean
}
