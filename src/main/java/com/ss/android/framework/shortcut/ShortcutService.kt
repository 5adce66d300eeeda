package com.ss.android.framework.shortcut

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.shortcut.ShortcutApi

/**
 * The app-shortcut service of systems with launcher shortcuts (Android 7.1 and later).
 */
class ShortcutService(val context: Context) : ShortcutApi
