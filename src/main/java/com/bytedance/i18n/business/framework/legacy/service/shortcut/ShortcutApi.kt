package com.bytedance.i18n.business.framework.legacy.service.shortcut

/**
 * The app-shortcut service (launcher shortcuts, ShortcutConfig).
 */
interface ShortcutApi
