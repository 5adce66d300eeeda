/*
 * Both functions map category entries to their category strings and return the list's toString,
 * such as "[news, video]"; a null input or list gives null.
 */
@file:JvmName("ChannelCategoryUtils")

package com.ss.android.buzz.category.model

fun getCategoryNames(categoryInfo: CategoryInfo?): String? {
    return categoryInfo?.categoryList?.map { it.category }?.toString()
}

fun List<ChannelConfig>.items(): String {
    return map { it.category }.toString()
}
