/*
 * Connects a recommended-user card view to its data and to navigation. The init block registers
 * one item binder for both user model types, sets up the horizontal list's layout manager and
 * spacing, wires the Lottie pull layout to the list, and styles the title unless sourceType is 1.
 * After that the presenter serves as the card's callbacks. Loaded responses go to the card, the
 * "more" button and profile taps open routes, and a follow tap fetches a replacement user off the
 * main thread, then swaps it into the adapter on the main dispatcher.
 */
package com.ss.android.buzz.profile.userrecommend.presenter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.buzz.share.lite.R

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.bean.nativeprofile.RecommendUserItemModel
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.userrecommend.RecommendUserDataSource
import com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory
import com.ss.android.buzz.userrecommend.UserRecommendContract
import com.ss.android.buzz.userrecommend.UserRecommendSwapCallback
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.buzz.userrecommend.view.BuzzRecmdHorizontalRecView
import com.ss.android.buzz.userrecommend.view.BuzzUserRecommendCardView
import com.ss.android.buzz.userrecommend.view.LottieAnimLayout
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * eventHelper is the parent for every EventParams built here and supplies route values.
 * sourceType, -1 by default, is written into follow events and is the fallback source_type when
 * eventHelper has none.
 */
class UserRecommendPresenter(val cardView: BuzzUserRecommendCardView,
                             val eventHelper: EventParams,
                             val sourceType : Int = -1) : UserRecommendContract.UserRecommendCallbacks {
    init {
        // The card gets its presenter before the binder is created with this as its callbacks, so
        // the card can reach the presenter from then on.
        cardView.presenter = this
        val buzzUserRecommendAdapterFactory = ServiceRegistry.getFirst(UserRecommendAdapterFactory::class.java)
        val itemBinder = buzzUserRecommendAdapterFactory.createItemBinder(cardView.context, eventHelper, this)
        // One binder serves both model classes, so a swapped-in ProfileInfoModel renders just like
        // the item it replaces.
        cardView.adapter.register(ProfileInfoModel::class.java, itemBinder)
        cardView.adapter.register(RecommendUserItemModel::class.java, itemBinder)
        cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)!!.setAdapter(cardView.adapter)

        cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)!!.apply {
            LinearLayoutManager(cardView.context).let {
                it.orientation = LinearLayoutManager.HORIZONTAL
                layoutManager = it
            }
        }

        // The decoration is added only when the list has none, so a second presenter on the same
        // view does not stack spacing twice.
        if (cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)!!.itemDecorationCount == 0) {
            SimpleLinearDecoration(cardView.context, 0).let {
                it.setDividerResource(R.drawable.a5p)
                // The list has 16dp of padding before the first and after the last item, and the
                // dividers between items are 8dp.
                it.firstOffset = ScreenUtils.dpToPx(cardView.context, 16f).toInt()
                it.lastOffset = ScreenUtils.dpToPx(cardView.context, 16f).toInt()
                it.dividerWidth = ScreenUtils.dpToPx(cardView.context, 8f).toInt()
                it.dividerHeight = ScreenUtils.dpToPx(cardView.context, 8f).toInt()
                it.setDividerSize(ScreenUtils.dpToPx(cardView.context, 10f).toInt(), ScreenUtils.dpToPx(cardView.context, 10f).toInt())
                cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)!!.addItemDecoration(it)
            }
        }

        // The debounced listener keeps rapid taps from opening the explore route more than once.
        cardView.findViewById<SSTextView>(R.id.more)!!.setOnDebounceClickListener {
            onAttach(cardView.context)
        }

        cardView.findViewById<LottieAnimationView>(R.id.lottie_anim_view)?.setAnimation("data.json")

        // The list is the view the layout translates, so dragging the layout moves the list.
        cardView.findViewById<LottieAnimLayout>(R.id.lottie_layout)?.setTranslateView(cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)!!)
        cardView.findViewById<LottieAnimLayout>(R.id.lottie_layout)?.setOndragListener(
            BuzzUserRecommendCardView.LottieCallback(cardView, this)
        )

        cardView.findViewById<BuzzRecmdHorizontalRecView>(R.id.recmd_user_list)?.run {
            // Size the pull animation now if the list is already laid out, otherwise after its next layout
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // The size is 80dp in px. At density 2 that is 160 px, and with scale 0.5 the
                // animation is 80 px wide and 160 px tall, so its max drag distance is also 80 px.
                val size = (100 - 20).dipToPx(cardView.context)
                val layoutParams = FrameLayout.LayoutParams((cardView.scale * size).toInt(), size.toInt(), Gravity.END).apply {
                    // The top margin is 40dp.
                    topMargin = (60 - 20).dipToPx(cardView.context).toInt()
                }
                cardView.findViewById<LottieAnimationView>(R.id.lottie_anim_view)?.layoutParams = layoutParams
                cardView.findViewById<LottieAnimLayout>(R.id.lottie_layout)?.setMaxDragDistance(cardView.scale * size)
            }else {
                addOnLayoutChangeListener(BuzzUserRecommendCardView.CardLayoutListener(cardView))
            }
        }

        // Any sourceType other than 1, the default -1 included, gets a bold 16sp title with 4dp
        // top and bottom margins.
        if (sourceType != 1) {
            cardView.findViewById<SSTextView>(R.id.title)?.typeface = Typeface.DEFAULT_BOLD
            cardView.findViewById<SSTextView>(R.id.title)?.textSize = 16f
            (cardView.findViewById<SSTextView>(R.id.title)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = ScreenUtils.dpToPx(4).toInt()
                it.bottomMargin = ScreenUtils.dpToPx(4).toInt()
            }
            // Setting the params again makes the title lay out with the margins changed in place
            // above.
            cardView.findViewById<SSTextView>(R.id.title)?.layoutParams = (cardView.findViewById<SSTextView>(R.id.title)!!.layoutParams as? ViewGroup.MarginLayoutParams)
        }
    }

    /**
     * The whole response is handed to the card, and the card does the binding.
     */
    override fun onDataLoaded(userModel: RecommendUserResponse) {
        cardView.bindUserModel(userModel)
    }

    /**
     * Each route value falls back when eventHelper lacks it. source_type falls back to this
     * presenter's sourceType, and media_id and group_id fall back to "0". source_chnid is passed
     * on as it is. The extra bundle carries a child EventParams named after this class.
     */
    override fun onAttach(context: Context) {
        SmartRouter.buildRoute(
            context, "//buzz/kol_explore_center"
        ).withParam("arouter_extra_bundle_9527", EventParams(eventHelper, UserRecommendPresenter::class.java.name).attachToBundle(null))
            .withParam("source_chnid", eventHelper.getString("source_chnid"))
            .withParam("source_type", eventHelper.getString("source_type")?.toString() ?: sourceType.toString())
            .withParam("action", 1)
            .withParam("media_id", eventHelper.getString("media_id") ?: "0")
            .withParam("group_id", eventHelper.getString("group_id") ?: "0")
            .withParam("scene_id", KOLScene.RECOMMEND_CARD_MORE.sceneId)
            .open()
    }

    /**
     * The route opens from the application context and uses the helper supplied by the binder, not
     * this presenter's eventHelper.
     */
    override fun onProfileClick(user: ProfileInfoModel, helper: EventParams) {
        SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
            .withParam("user_id", user.mediaId)
            .withEventHelper(helper)
            .open()
    }

    /**
     * Work starts on the common dispatcher. The request carries the followed user's impression id
     * and event params with its media id and this sourceType.
     */
    override fun onFollowClick(infoModel: ProfileInfoModel, handler: UserRecommendSwapCallback) {
        GlobalScope.launch(ThreadPools.commonDispatcher) {
            val helper = EventParams(eventHelper, UserRecommendPresenter::class.java.name).apply {
                putLong("media_id", infoModel.mediaId)
                putInt("source_type", sourceType)
            }
            ServiceRegistry.getFirst(RecommendUserDataSource::class.java).let {
                val impressionId = infoModel.impressionId
                // loadRecommendUsers is a suspend function written in Java: it takes the
                // continuation of this coroutine.
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> it.loadRecommendUsers(
                    impressionId,
                    helper,
                    object : RecommendUserDataSource.RecommendUserCallback<RecommendUserItemModel> {
                        override fun onItem(user: RecommendUserItemModel) {
                            // The adapter items are changed here, so this block hops to the main
                            // dispatcher.
                            GlobalScope.launch(ThreadPools.fastMainDispatcher) {

                                val recommendUser = user as? ProfileInfoModel
                                // indexOf matches by equality. If the followed user is no longer
                                // in the list (index -1) or the result is not a ProfileInfoModel,
                                // nothing changes and the handler is not called.
                                val index = cardView.adapter.items.indexOf(infoModel)
                                if (index >= 0 && recommendUser != null) {
                                    // The replacement takes the same slot. If the followed user
                                    // was at index 2, the new user sits at index 2 and the other
                                    // items keep their positions, and the handler then gets both
                                    // the old and the new model.
                                    cardView.adapter.items.removeAt(index)
                                    (cardView.adapter.items as MutableList<ProfileInfoModel>).add(index, recommendUser)
                                    handler.onProfileUpdated(infoModel, recommendUser)
                                }
                            }
                        }
                    }, continuation) }
            }
        }
    }
}
