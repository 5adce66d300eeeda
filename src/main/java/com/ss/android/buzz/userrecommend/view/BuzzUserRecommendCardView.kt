/*
 * A card view that shows recommended users through a multi-type adapter and diffs new lists
 * against old ones by mediaId. bindUserModel gives users without an impression id the
 * response-level id, sets the adapter items and dispatches the diff. CardLayoutListener sizes the
 * pull-to-more Lottie animation after the first layout. LottieCallback turns drag progress into
 * animation progress and calls the presenter's onAttach on release. Both nested classes read the
 * card's scale, so its width and the maximum drag distance stay equal.
 */
package com.ss.android.buzz.userrecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.airbnb.lottie.LottieAnimationView
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.userrecommend.UserRecommendContract
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.utils.dipToPx
import com.ss.android.utils.ui.GenericDiffCallback

class BuzzUserRecommendCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Width ratio for the Lottie view and its drag limit: 80dp times 0.8 gives 64dp.
     */
    val scale = 0.8f
    var adapter: SafeMultiTypeAdapter = SafeMultiTypeAdapter()
    /**
     * An inner class, so it is tied to this card instance.
     */
    val diffUtil = CardDiffCallback()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: UserRecommendContract.UserRecommendCallbacks

    fun bindUserModel(userModel: RecommendUserResponse) {
        // A null user list binds as empty, so the diff removes any existing rows.
        val users = userModel.recommendUsers ?: arrayListOf()
        users.forEach {
            // Per-user impression ids take priority; only missing or empty ones get the response's
            // id.
            if (it.impressionId.isNullOrEmpty()) {
                it.setmImpressionId(userModel.impr_Id)
            }
        }
        adapter.items =users
        // The adapter notifications come from the diff callback's old and new lists, not from the
        // item assignment above.
        diffUtil.setData(users).calculateDiff().dispatchUpdatesTo(adapter)
    }

    inner class CardDiffCallback : GenericDiffCallback<ProfileInfoModel>() {
        /**
         * Rows count as the same user when their mediaId matches.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition].mediaId == newItems[newItemPosition].mediaId

        /**
         * Contents always count as equal, so a matched user is never rebound; only inserts,
         * removals and moves are notified.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true
    }

    class CardLayoutListener(val cardView: BuzzUserRecommendCardView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // The listener removes itself, so sizing runs once on the first layout change only.
            v.removeOnLayoutChangeListener(this)
            val dp = 80
            val px = dp.dipToPx(cardView.context)
            // Example: 80dp gives a view 64dp wide and 80dp tall, pinned to the end edge with a
            // 40dp top margin.
            val lp = FrameLayout.LayoutParams((cardView.scale * px).toInt(), px.toInt(), Gravity.END)
            lp.topMargin = 40.dipToPx(cardView.context).toInt()
            cardView.findViewById<LottieAnimationView>(R.id.lottie_anim_view)?.layoutParams = lp
            // The drag limit equals the animation width in pixels, so a full drag maps to percent
            // 1.
            cardView.findViewById<LottieAnimLayout>(R.id.lottie_layout)?.setMaxDragDistance(cardView.scale * px)
        }

    }

    class LottieCallback(val cardView: BuzzUserRecommendCardView,
                         val presenter: UserRecommendContract.UserRecommendCallbacks)
        : LottieAnimLayout.DragListener {
        override fun onDragRelease() {
            // Releasing the drag calls the presenter's onAttach with the card's context.
            presenter.onAttach(cardView.context)
        }

        override fun onDragChanged(dragDistance: Float, percent: Float) {
            // The drag percent drives the animation frame directly.
            cardView.findViewById<LottieAnimationView>(R.id.lottie_anim_view)?.progress = percent
        }
    }

}
