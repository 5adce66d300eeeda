package com.bytedance.i18n.business.mine.service

import android.app.Activity
import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.Article

object MineServiceProvider : MineService {
    /**
     * Looked up once, when the object is first used; every member below forwards to this first
     * registered MineService.
     */
    val delegate: MineService = ServiceRegistry.getFirst(MineService::class.java)

    override val profileProvider: MineProfileNavigator
        get() = delegate.profileProvider
    override val settingsProvider: MineLocaleService
        get() = delegate.settingsProvider
    override val profileActivity: Class<out Activity>
        get() = delegate.profileActivity
    override fun openArticle(context: Context, article: Article?) {
        delegate.openArticle(context, article)
    }
}
