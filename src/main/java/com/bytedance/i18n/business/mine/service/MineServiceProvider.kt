/*
 * Singleton MineService that forwards every call, unchanged, to the first MineService that
 * ServiceRegistry returns, so callers can use this one object without looking up the
 * implementation.
 */
package com.bytedance.i18n.business.mine.service

import android.app.Activity
import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.Article

object MineServiceProvider : MineService {
    /**
     * Looked up once, when the object is first initialized; every method afterwards reads from
     * this same instance.
     */
    val delegate: MineService = ServiceRegistry.getFirst(MineService::class.java)

    override fun getProfileProvider(): MineProfileNavigator = delegate.profileProvider
    override fun getSettingsProvider(): MineLocaleService = delegate.settingsProvider
    override fun getProfileActivity(): Class<out Activity> = delegate.profileActivity
    override fun openArticle(context: Context, article: Article?) {
        delegate.openArticle(context, article)
    }
}
