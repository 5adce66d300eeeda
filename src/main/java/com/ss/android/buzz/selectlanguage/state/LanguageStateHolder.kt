/*
 * Tries once to switch the app language to a recommended language and records that the attempt
 * happened. AutoSelectLanguageTask does all of its work while holding the shared companion lock.
 * Logged-out users are always eligible; logged-in users qualify only when the app locale string is
 * "default_in". It then needs a positive checkTime count and a non-empty recommended language that
 * matches a locale entity. On a match it sets the locale on the calling thread and starts two
 * background coroutines. autoSelectTried ends up true whether or not a language was applied.
 */
package com.ss.android.buzz.selectlanguage.state

import android.content.Context
import android.text.TextUtils
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.selectlanguage.SelectLanguageStore
import com.ss.android.buzz.selectlanguage.util.LocaleSelectionManager
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocaleUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LanguageStateHolder {
    companion object {
        /**
         * Each run of AutoSelectLanguageTask holds this monitor for its whole body, so two runs
         * never interleave.
         */
        val lock = Any()
        /**
         * Set to true at the end of every run, whatever the result; the shown code never resets
         * it.
         */
        var autoSelectTried = false
    }

    class AutoSelectLanguageTask constructor(
        private val holder: LanguageStateHolder,
        private val context: Context
    ) : Runnable {

        override fun run() {
            synchronized(lock) {
                // Starts as true, so logged-out users go straight to the count check.
                var canPop = true
                val isLoginUser = AccountServiceHolder.accountService.isLoggedIn

                // 已登录用户只在地区为 default_in 时自动选择语言
                if (isLoginUser) {
                    val appData = AppController.getInstance()

                    // The comparison ignores case, so "DEFAULT_IN" also qualifies.
                    canPop = "default_in".equals(
                        LocaleUtils.toLocaleString(appData.locale),
                        true
                    )
                }

                var result = false
                if (canPop) {
                    val model = SelectLanguageStore.SelectLanguageModel
                    // The labelled while(true) works as a single-pass block: every path breaks out
                    // on the first iteration.
                    sub@while (true) {
                        val cnt = model.checkTime.typedValue

                        // Zero or a negative count stops the attempt; this code only reads the
                        // count and never lowers it.
                        if (cnt <= 0) {
                            Log2.debug(
                                "BuzzLaunchHelper",
                                "tryAutoSL condition not match"
                            )
                            break@sub
                        }

                        val recLanguage = BuzzModelConfig.recLanguage.value
                        Log2.debug("BuzzLaunchHelper", "recLanguage $recLanguage")
                        // TextUtils.isEmpty is true for both null and "", so either stops the
                        // attempt.
                        if (TextUtils.isEmpty(recLanguage)) break@sub

                        for (item in LocaleSelectionManager.listLocaleEntities()) {
                            // TextUtils.equals is null-safe. If several entities share the
                            // language, only the first one is applied.
                            if (TextUtils.equals(item.language, recLanguage)) {
                                val position = LocaleSelectionManager.getTriggerReason()
                                // applyLocale and checkFirstLaunchLanguage run on background coroutines
                                // that are not awaited. Their order relative to each other is not
                                // fixed, and the flag and locale below are set before either may
                                // run.
                                GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                                    LocaleSelectionManager.applyLocale(
                                        context,
                                        item,
                                        position,
                                        "",
                                        false
                                    )
                                }
                                AccountPrefs.flag = true
                                GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                                    LocaleSelectionManager.checkFirstLaunchLanguage()
                                }

                                val locale =
                                    LocaleUtils.parseLocale(SettingLocaleEntity.toLocaleString(item))
                                // This call runs synchronously under the lock, so this locale is
                                // set by the time run returns, unlike the two launched coroutines.
                                AppLocaleManager.getInstance().setLocaleWithFlag(context, locale, true)
                                model.setAutoShowHint(true)
                                result = true
                                break@sub
                            }
                        }
                        // Reached only when no entity matched, leaving result false.
                        break@sub
                    }
                } else {
                    Log2.debug(
                        "BuzzLaunchHelper",
                        "tryAutoSL condition not match"
                    )
                }

                // Logged at warn level so the outcome shows up even where debug output is
                // filtered.
                Log2.warn("BuzzLaunchHelper", "tryAutoSL result $result")
                autoSelectTried = true
            }
        }
    }
}
