/*
 * A holder that keeps its UserCategoryBannerView typed, so the binder can reach the banner without
 * casting.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import androidx.recyclerview.widget.RecyclerView

class UserCategoryBannerHolder(userCategoryBannerView: UserCategoryBannerView):
        RecyclerView.ViewHolder(userCategoryBannerView) {

    val bannerView = userCategoryBannerView
}
