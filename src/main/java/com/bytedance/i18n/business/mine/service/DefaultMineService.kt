package com.bytedance.i18n.business.mine.service

import android.app.Activity
import android.content.Context
import com.ss.android.application.article.article.Article

class DefaultMineService : MineService {
    /**
     * Each read builds a new no-op instance, so two reads never return the same object.
     */
    override val profileProvider: MineProfileNavigator
        get() = MineProfileNavigator.DefaultMineProfileNavigator()
    override val settingsProvider: MineLocaleService
        get() = MineLocaleService.DefaultMineLocaleService()
    override val profileActivity: Class<out Activity>
        get() = Activity::class.java

    /**
     * Does nothing with the article, whether it is null or not.
     */
    override fun openArticle(context: Context, article: Article?) {
    }
}
