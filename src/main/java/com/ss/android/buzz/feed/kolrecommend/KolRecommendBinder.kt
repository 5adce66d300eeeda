/*
 * Binds a feed card that lists BuzzUser entries from item.model.mRecommendKOLs. It inflates one of
 * two layouts chosen by the BuzzSPModel.buzzFollowKolLayoutNew flag, fills a FrameLayout with up
 * to three AvatarViews, and leaves paging and animation to KolRecommendViewHolder.rotatePage. A
 * tap anywhere on the card is sent as a CommentAction to the observers kept in observerList. With
 * the new-layout flag on, each holder is registered on the default EventBus while its view is
 * attached and unregistered on detach. The flag is read again on every create, bind and attach
 * rather than cached.
 */
package com.ss.android.buzz.feed.kolrecommend

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.feed.component.action.CommentAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

class KolRecommendBinder(eventParamHelper: EventParams) : ItemViewBinder<KolRecommendItem, KolRecommendViewHolder>(), Observable<ComponentEvent> {
    private val statisticHelper = eventParamHelper
    /**
     * Keeps observers in insertion order, and the click listener notifies them in that order.
     */
    private val observerList = arrayListOf<Observer<ComponentEvent>>()
    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = observerList

    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    override fun addObserver(observer: Observer<in ComponentEvent>) {
        // The cast lets an observer typed for a supertype of ComponentEvent be stored in the list.
        // The contains check keeps one observer from being added, and so notified, twice per
        // click.
        if (mObserverList.contains(observer as Observer<ComponentEvent>)) {
            return
        }
        mObserverList.add(observer)
    }

    override fun onViewDetachedFromWindow(holder: KolRecommendViewHolder) {
        when {
            EventBus.getDefault().isRegistered(holder) -> EventBus.getDefault().unregister(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: KolRecommendViewHolder) {
        // Registration is the only route to the holder's onTabSelected, so with the old layout the
        // holder never gets those events. The isRegistered check is needed because EventBus throws
        // when the same subscriber is registered twice, as happens when a view is attached again.
        if (!EventBus.getDefault()
                .isRegistered(holder) && BuzzSPModel.buzzFollowKolLayoutNew
                .value
        ) {
            EventBus.getDefault().register(holder)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KolRecommendViewHolder {
        val useNewLayout = BuzzSPModel.buzzFollowKolLayoutNew.value
        val layoutId = if (useNewLayout) {
            R.layout.fd
        } else {
            R.layout.fc
        }
        val itemView = inflater.inflate(layoutId, parent, false)
        // Each tap builds a fresh CommentAction and passes it to every observer registered at that
        // moment.
        itemView.setOnClickListener {
            val action = CommentAction()
            for (observer in mObserverList) {
                observer.onAction(action)
            }
        }
        return KolRecommendViewHolder(statisticHelper, itemView)
    }

    override fun onBindViewHolder(holder: KolRecommendViewHolder, item: KolRecommendItem) {
        val data = item.model
        // pageSize is the list size capped at visibleCount. For example, 5 entries give 3, 2
        // entries give 2, and an empty list gives 0, which skips the rest of the bind.
        holder.pageSize = if (data.mRecommendKOLs.size >= holder.visibleCount) {
            holder.visibleCount
        } else {
            data.mRecommendKOLs.size
        }
        if (holder.pageSize > 0) {
            holder.kolList = data.mRecommendKOLs
            val useNewLayout = BuzzSPModel.buzzFollowKolLayoutNew.value
            // A recycled holder may keep an index from a longer list, so the index restarts at 0
            // when it lies past the end of this list.
            if (holder.currentIndex >= data.mRecommendKOLs.size) {
                holder.currentIndex = 0
            }
            val kols = if (useNewLayout) {
                holder.getVisibleKols().toList()
            } else {
                holder.getVisibleKols()
            }
            val container =
                holder.containerView.findViewById<FrameLayout>(R.id.recommend_avatar_container)!!
            // Avatars are rebuilt when their count differs from the visible list. A rebound holder
            // otherwise reuses its views, and rotatePage needs their count to match the visible list.
            if (container.childCount != kols.size) {
                container.removeAllViews()
                kols.forEachIndexed { index, buzzUser ->
                    val avatarView = AvatarView(holder.containerView.context)
                    // Avatars are square: 37.5dp per side in the new layout and 32dp in the old,
                    // converted to pixels for both width and height.
                    val size =
                        if (useNewLayout) 37.5f else 32f
                    val layoutParams = FrameLayout.LayoutParams(
                        ScreenUtils.dpToPx(
                            holder.containerView.context,
                            size
                        ).toInt(),
                        ScreenUtils.dpToPx(
                            holder.containerView.context,
                            size
                        ).toInt()
                    )
                    avatarView.setBackgroundResource(R.drawable.ms)
                    avatarView.setIconBorder(
                        ScreenUtils.dpToPx(
                            holder.containerView.context,
                            0.5f
                        ), ContextCompat.getColor(holder.containerView.context, R.color.f_)
                    )
                    // The new layout stacks avatars right to left. With visibleCount 3, index 0
                    // gets a left margin of 2*26+2 = 54dp, index 1 gets 28dp and index 2 gets 2dp,
                    // so each later child, drawn on top, sits further left.
                    if (useNewLayout) {
                        val margin = ScreenUtils.dpToPx(holder.containerView.context, 2).toInt()
                        layoutParams.setMargins(
                            (holder.visibleCount - index - 1) * ScreenUtils.dpToPx(
                                holder.containerView.context,
                                26
                            ).toInt() + margin, margin, margin, margin
                        )
                    } else {
                        // The old layout spaces avatars left to right in 28dp steps (0, 28 and
                        // 56dp), with 4px padding inside each one.
                        avatarView.setPadding(4, 4, 4, 4)
                        layoutParams.setMargins(
                            index * ScreenUtils.dpToPx(
                                holder.containerView.context,
                                28
                            ).toInt(), 0, 0, 0
                        )
                    }
                    avatarView.layoutParams = layoutParams
                    holder.containerView.findViewById<FrameLayout>(R.id.recommend_avatar_container)!!
                        .addView(avatarView)
                }
            }
            // rotatePage moves currentIndex past the page just built and animates the avatars to
            // the next page. With the old layout it returns at once, so the first page stays on
            // screen.
            holder.rotatePage()
        }
    }
}
