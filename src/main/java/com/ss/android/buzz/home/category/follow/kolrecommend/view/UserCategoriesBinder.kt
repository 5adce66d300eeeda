/*
 * Creates a UserCategoriesView for each holder. On every bind it passes the binder's fixed scene
 * and event params along with the item's categories info. All rows from one binder share that same
 * scene and those same params.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoriesItem
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class UserCategoriesBinder(val scene: KOLScene, val eventParamHelper: EventParams) : ItemViewBinder<UserCategoriesItem, UserCategoriesHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserCategoriesHolder {
        // The view is built in code from the inflater's context, so parent is not used.
        return UserCategoriesHolder(UserCategoriesView(inflater.context))
    }

    override fun onBindViewHolder(holder: UserCategoriesHolder, item: UserCategoriesItem) {
        holder.categoriesView.bindCategories(eventParamHelper, scene, item.userCategoriesInfo)
    }
}
