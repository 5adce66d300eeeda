/*
 * Full-width, content-height view that inflates the u8 layout for a category banner. Its nested
 * BannerClickListener holds the banner and one UserCategory. A click opens that category's route
 * URL from the banner's context and then reports a follow-list banner click event.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategory
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter

class UserCategoryBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.u8, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    // Opens the category's route and reports the banner click
    class BannerClickListener(val banner: UserCategoryBannerView, val category: UserCategory) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The URL is opened before the report is sent, and the event carries the category id
            // as a string together with the same URL.
            SchemaRouter.INSTANCE.openUrl(banner.context, category.routeUrl)
            EventReporter.report(
                BuzzStatEvents.FollowListBannerClickEvent(
                    category.categoryId.toString(),
                    category.routeUrl
                )
            )
        }
    }
}
