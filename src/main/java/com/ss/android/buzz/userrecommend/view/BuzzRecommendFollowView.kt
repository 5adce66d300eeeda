/*
 * A container that stays hidden until it is given data. On the first bind with users, it inflates
 * the card from a ViewStub and gets a card presenter from the registered adapter factory. Every
 * bind with users then passes the list to that presenter as a fresh response. The card and
 * presenter are created together once and reused on later binds.
 */
package com.ss.android.buzz.userrecommend.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory
import com.ss.android.buzz.userrecommend.UserRecommendContract
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.framework.statistic.event2.EventParams

class BuzzRecommendFollowView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created together with cardView on the first bind that has users.
     */
    private var presenter: UserRecommendContract.UserRecommendCallbacks? = null
    private var cardView: BuzzUserRecommendCardView? = null

    init {
        visibility = View.GONE
    }

    fun bindData(data: RecommendFollowModel, eventHelper: EventParams, isTabBarVisible: Boolean, isFromRecommend: Boolean = false) {
        // An empty list leaves the view and any existing card untouched.
        if (data.followRecommendsList.isNotEmpty()) {
            // A ViewStub leaves the hierarchy once it inflates, so this lookup only works on the
            // first pass.
            if (cardView == null || presenter == null) {
                cardView = findViewById<ViewStub>(R.id.profile_recmd_user_card_stub)!!.inflate() as BuzzUserRecommendCardView?
                presenter = cardView?.let {
                    // The presenter keeps the first call's data, eventHelper and isFromRecommend;
                    // later calls only supply new users.
                    ServiceRegistry.getFirst(UserRecommendAdapterFactory::class.java)
                            .createCardPresenter(data, eventHelper, false, isFromRecommend, it)
                }
            }
            cardView?.setBackgroundColor(Color.parseColor("#F4F5F6"))
            // Only recommendUsers is filled; the rest of the response keeps its defaults.
            presenter?.onDataLoaded(RecommendUserResponse().apply {
                recommendUsers = data.followRecommendsList
            })
        }
    }
}
