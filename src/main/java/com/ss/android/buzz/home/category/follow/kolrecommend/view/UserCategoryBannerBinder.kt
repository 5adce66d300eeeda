/*
 * For each UserCategoryItem, loads the category's banner image into the banner view, showing a
 * placeholder until the image arrives. It then gives the image a click listener built from the
 * view and the category. Last, it reports a banner-show event for the category's id and route.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSImageView
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoryItem
import com.ss.android.framework.statistic.event.EventReporter
import me.drakeet.multitype.ItemViewBinder

/**
 * Binder for the user category banner view
 */
class UserCategoryBannerBinder: ItemViewBinder<UserCategoryItem, UserCategoryBannerHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserCategoryBannerHolder {
        return UserCategoryBannerHolder(UserCategoryBannerView(inflater.context))
    }

    override fun onBindViewHolder(holder: UserCategoryBannerHolder, item: UserCategoryItem) {
        val bannerView = holder.bannerView
        val category = item.userCategory

        // The !! throws if UserCategoryBannerView has no view with this id.
        bannerView.findViewById<SSImageView>(R.id.user_category_banner)!!
            .placeholderRes(R.drawable.a5_).loadModel(category.bannerUrl)

        // Recycled views get a new listener on each bind, so a click always goes to the category
        // bound most recently.
        bannerView.findViewById<SSImageView>(R.id.user_category_banner)!!.setOnClickListener(
            UserCategoryBannerView.BannerClickListener(bannerView, category))
        // This is reported on every bind, so rebinding the same item, for example after scrolling
        // back to it, reports it again.
        EventReporter.report(BuzzStatEvents.FollowListBannerShowEvent(category.categoryId.toString(), category.routeUrl))
    }
}
