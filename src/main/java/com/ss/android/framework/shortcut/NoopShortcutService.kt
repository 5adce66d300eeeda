package com.ss.android.framework.shortcut

import com.bytedance.i18n.business.framework.legacy.service.shortcut.ShortcutApi

/**
 * The app-shortcut service of systems without launcher shortcuts.
 */
class NoopShortcutService : ShortcutApi
