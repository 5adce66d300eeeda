/*
 * Builds a fixed list of two channel configs, named from app string resources. categories computes
 * this list once, when the provider is constructed, so the application instance must exist by
 * then.
 */
package com.ss.android.buzz.home.category.channel.repository

import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.category.model.ChannelConfig

class CategoryListProvider {
    fun buildDefaultCategories(): List<ChannelConfig> {
        return listOf(
            //FOLLOW
            createCategory("72",
                BaseApplication.getInstance().resources.getString(R.string.m3), false),
            //POPULAR
            createCategory("391",
                BaseApplication.getInstance().resources.getString(R.string.m7), false)
        )
    }

    /**
     * isDislike is ignored: ChannelConfig carries no dislike flag.
     */
    private fun createCategory(categoryId: String?, categoryName: String?,isDislike: Boolean): ChannelConfig {
        // A null id or name becomes an empty string, so every config has non-null fields.
        return ChannelConfig(
            category = categoryId ?: "",
            name = categoryName ?: ""
        )
    }

    val categories: List<ChannelConfig> = buildDefaultCategories()
}
