/*
 * Fallback MineService that returns the do-nothing default profile navigator and locale service,
 * gives the base Activity class as the profile screen, and ignores openArticle.
 */
package com.bytedance.i18n.business.mine.service

import android.app.Activity
import android.content.Context
import com.ss.android.application.article.article.Article

class DefaultMineService : MineService {
    override fun getProfileProvider(): MineProfileNavigator = MineProfileNavigator.DefaultMineProfileNavigator()
    override fun getSettingsProvider(): MineLocaleService = MineLocaleService.DefaultMineLocaleService()
    override fun getProfileActivity(): Class<out Activity> = Activity::class.java

    override fun openArticle(context: Context, article: Article?) {
    }
}
