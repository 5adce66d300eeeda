/*
 * Defers a locale change until an animation ends: onAnimationEnd fetches the first registered
 * LocaleSelector and applies the stored entity, name, tag and immersive flag against the
 * application context.
 */
package com.ss.android.buzz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.locale.SettingLocaleEntity

class LanguageSwitchListener(
    private val entity: SettingLocaleEntity,
    private val name: String,
    private val tag: String,
    private val fromImmersive: Boolean
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animator: Animator) {
    // Looked up at each animation end rather than at construction, so the registration current at
    // that moment is used.
    val selector: LocaleSelector =
        ServiceRegistry.getFirst(LocaleSelector::class.java)
    selector.applyLocale(
        FrameworkGlobals.application as Context,
        entity,
        name,
        tag,
        fromImmersive
    )
  }
}
