/*
 * A holder that keeps its UserCategoriesView typed, so the binder can call bindCategories without
 * casting.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import androidx.recyclerview.widget.RecyclerView

class UserCategoriesHolder(userCategoriesView: UserCategoriesView) : RecyclerView.ViewHolder(userCategoriesView) {
    val categoriesView = userCategoriesView
}
