/*
 * Shows one recommended account row: avatar with pendant, name, a description and subtitle that
 * depend on the scene, up to three article covers and a follow button. bindData fills each part
 * from a RecommendUserItem. It builds one EventParams that cover clicks, cover impressions and the
 * follow presenter all share. Each cover opens the article detail route and reports a click event,
 * and each cover counted also reports an impression. The follow presenter is rebuilt on every bind
 * and kept in mFollowPresenter.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.UserToFollowMapper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import org.json.JSONObject
import java.util.LinkedHashMap

class KOLItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    // region vars
    var mFollowPresenter: FollowContract.FollowPresenter? = null
    private var animator: ValueAnimator? = null
    /**
     * Drawable shown in each article cover until its image loads.
     */
    private var placeholderResId: Int = R.drawable.qk
    // endregion

    // region ctor
    init {
        inflate(context, R.layout.fb, this)
        // The row fills the parent's width and wraps its content's height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.g4)
    }
    // endregion

    // region override funs
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
    // endregion

    // region inner funs

    private fun setDescription(desc: String?) {
        // The two-line cap is set before the empty check, so it applies even when the description
        // ends up hidden; with the flag off, maxLines stays as the layout sets it.
        if (BuzzModelConfig.recmdDesc2Lines.value) {
            findViewById<TextView>(R.id.description)!!.maxLines = 2
        }
        // Null or empty text hides the view entirely, so no blank line is left in the row.
        if (desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.description)!!.visibility = View.GONE
            return
        } else {
            findViewById<TextView>(R.id.description)!!.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.description)!!.text = desc
    }

    // endregion

    fun bindData(
        data: RecommendUserItem,
        eventParamHelper: EventParams, scene: KOLScene
    ) {

        // The avatar is circle-cropped, with a placeholder while the image URL list loads.
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.circleCrop().placeholderRes(R.drawable.so).loadModel(data.user.avatar?.getUrlImageUrlList())
        }
        val liveService = if (data.user.hasLiveRoom()) {
            ServiceRegistry.getFirst(LiveService2::class.java)
        } else null
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(
            data.user.getAuthorInfo()?.authType
        )
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
        // With ?., loading is skipped when the avatar layout has no pendant view.
        findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.findViewById<SSImageView>(
            R.id.avatar_pendant_bg
        )?.loadModel(data.user.pendant?.getUrlImageUrlList())
        findViewById<TextView>(R.id.name)!!.text = data.user.getSpannedName()
        // DOUBLE_LIST_NEARBY shows the user's own description; every other scene shows the
        // recommendation reason.
        setDescription(
            if (scene == KOLScene.DOUBLE_LIST_NEARBY) data.user.description else data.user.recommendReason
        )
        // One EventParams per bind, shared by cover clicks, impressions and the follow presenter.
        // Tagged as the explore-people page (KOLExploreCenterFragment), whichever list shows the row.
        val args = EventParams(eventParamHelper, EXPLORE_CENTER_TAG)
        // impr_id is added only when the user carries one.
        data.user.imprId?.let { args.putLong("impr_id", it) }
        // Nearby rows show the distance string as given; other scenes show the follower count,
        // formatted compactly for the default locale and placed into the R.string.wd template.
        findViewById<TextView>(R.id.followers)!!.text =
            if (scene == KOLScene.DOUBLE_LIST_NEARBY)
                data.user.distance
            else
                context.getString(
                    R.string.wd,
                    CountFormatter.formatCompact(
                        context,
                        data.user.followersCount,
                        AppLocaleManager.getDefaultLocale()
                    )
                )



        // A null or empty list hides the whole cover strip.
        if (data.user.articleMetas.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.article_container)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.article_container)?.visibility = View.VISIBLE
            val user = data.user
            // Clears covers from an earlier bind, so rebinding the same row does not pile up
            // covers.
            findViewById<LinearLayout>(R.id.article_container)?.removeAllViews()
            user.articleMetas?.let { metas ->
                // at most three article covers are shown
                val count = if (metas.size > 3) 3 else metas.size
                for (index in 0 until count) {
                    val meta = metas[index]
                    // the covers share the screen width left after 40dp of spacing
                    val coverSize =
                        ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 40)) / 3.0F).toInt()
                    // Covers are square. For example, a 1080px screen where 40dp is 120px (density
                    // 3) gives (1080 - 120) / 3 = 320px per side.
                    val params = LinearLayout.LayoutParams(coverSize, coverSize)
                    // Only covers after the first get a 4dp left margin, which sets the gap
                    // between them.
                    if (index != 0) {
                        params.setMargins(ScreenUtils.dpToPx(context, 4).toInt(), 0, 0, 0)
                    }
                    val itemView: View? = View.inflate(context, R.layout.p7, null)
                    if (itemView != null) {
                        itemView.findViewById<SSImageView>(R.id.article_cover)!!
                            .placeholderRes(placeholderResId)
                            .loadModel(meta.imgUrl?.getUrlImageUrlList())
                        // The tag icon appears only when articleClass is exactly "Video"; any
                        // other value, null included, hides it.
                        if (meta.articleClass == "Video") {
                            itemView.findViewById<SSImageView>(R.id.article_tag)!!.visibility = View.VISIBLE
                            itemView.findViewById<SSImageView>(R.id.article_tag)!!.setImageResource(R.drawable.wf)
                        } else {
                            itemView.findViewById<SSImageView>(R.id.article_tag)!!.visibility = View.GONE
                        }
                        // A click opens the detail route with the article's group and item ids,
                        // then reports RecommendArticleClickEvent with group_id, impr_id and
                        // media_id.
                        itemView.setOnClickListener {
                            SmartRouter.buildRoute(itemView.context, "//topbuzz/buzz/detail")
                                .withParam("group_id", meta.groupId)
                                .withParam("item_id", meta.itemId)
                                .withEventHelper(args)
                                .open()
                            val eventMap = LinkedHashMap<String, Any?>()
                            eventMap["group_id"] = meta.groupId
                            eventMap["impr_id"] = user.imprId
                            eventMap["media_id"] = user.id
                            val event = BuzzStatEvents.RecommendArticleClickEvent(args)
                            event.combineMapV3(eventMap)
                            EventReporter.report(event)
                        }
                        findViewById<LinearLayout>(R.id.article_container)?.addView(itemView, params)
                    }
                    // This writes into the shared args object, so the follow presenter and any
                    // cover clicked later also carry this enter_from.
                    args.putString("enter_from", "click_recommend_people_list", false)
                    // An impression is reported for every cover counted, even when inflating the
                    // cover view returned null.
                    val impression = JSONObject()
                    impression.put("group_id", meta.groupId)
                    impression.put("impr_id", user.imprId)
                    impression.put("media_id", user.id)
                    ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).getImpressionListener()
                        .reportImpression(context, impression, args)
                }
            }
        }


        // The follow model is pushed only when binding returned a presenter, and this binding has
        // its enabled flag off and no request flags.
        mFollowPresenter =
            ServiceRegistry.getFirst(FollowActionHandler::class.java)
                .buildCard(
                    findViewById<FollowView>(R.id.follow_view)!!,
                    args,
                    11,
                    false,
                    null
                )
                .apply { this?.onModelChanged(UserToFollowMapper.toFollowModel(data.user)) }
        // Attached (BuzzActionListener.onAction) only after the model is set.
        mFollowPresenter?.onAction()
    }

    companion object {
        private const val EXPLORE_CENTER_TAG =
            "com.ss.android.buzz.home.category.follow.kolrecommend.view.KOLExploreCenterFragment"
    }
}
