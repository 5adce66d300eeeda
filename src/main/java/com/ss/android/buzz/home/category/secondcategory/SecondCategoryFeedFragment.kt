/*
 * Shows a swipeable vertical feed for one category, which it reads from the fragment arguments. It
 * places a SecondCategoryEventHandler ahead of the base extensions. It copies an optional group_id
 * from the activity intent into the request's push_gid parameter. The fragment registers on the
 * default EventBus in onViewCreated and unregisters in onDestroyView. Between those calls,
 * ShareGuideParams events re-attach a pre-inflated share guide view while the fragment is not
 * hidden. The first refresh whose extended data is visible posts a single BooleanEvent.
 */
package com.ss.android.buzz.home.category.secondcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.ss.android.buzz.eventbus.BooleanEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.component.share.ShareGuideParams
import com.ss.android.buzz.feed.component.share.ShareGuideView
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.uilib.blur.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecondCategoryFeedFragment : BuzzFeedFragment() {

    override val isSwipeEnabled: Boolean
        get() = true
    val isLoadMoreEnabled: Boolean
        get() = true
    /**
     * The key is the category, or "-1" when engineParam is null or has no category.
     */
    override fun getKey() = engineParam?.category ?: "-1"

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The handler is added first, so it comes before every base extension in the returned list.
     */
    override fun createExtenders(): MutableList<FeedExtension> {
        val extensions = mutableListOf<FeedExtension>()
        val tempStatHelper = eventParams
        extensions.add(SecondCategoryEventHandler(this, tempStatHelper))
        extensions.addAll(super.createExtenders())
        return extensions
    }

    override fun createEngineParam(): CoreEngineParam {
        // This is null when there is no activity, and -1 when the intent lacks the extra.
        val groupId = activity?.intent?.getLongExtra("group_id", -1)
        pushGroupId = groupId
        // The engineParam set in onCreate is reused when present; otherwise a new CoreEngineParam
        // is built. In both branches push_gid is added only for a non-null id other than -1.
        return engineParam?.also {
            if (pushGroupId != null && pushGroupId != -1L) {
                it.setQueryExtraParam("push_gid", pushGroupId.toString())
            }
        } ?: CoreEngineParam().also {
            if (pushGroupId != null && pushGroupId != -1L) {
                it.setQueryExtraParam("push_gid", pushGroupId.toString())
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isShown mirrors the hidden state so that onShareGuideEvent can ignore events while the
        // fragment is hidden.
        isShown = !hidden
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The category comes from the arguments; the param is set before the base onCreate runs.
        val bundle = arguments
        // With no arguments or no category string, engineParam keeps whatever value it had.
        if (bundle != null) {
            bundle.getString("category")?.let {
                engineParam = CoreEngineParam(category = it)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun createRecView(rootView: View): MainFeedRecView {
        // feed_list must exist in rootView. It gets a vertical BuzzLinearLayoutManager and a
        // divider decoration.
        return rootView.findViewById<MainFeedRecView>(R.id.feed_list)!!.also { recyclerView ->
            BuzzLinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
                recyclerView.layoutManager = this

            }
            recyclerView.addItemDecoration(
                SimpleLinearDecoration(
                    context!!,
                    LinearLayoutManager.VERTICAL,
                    true
                ).apply {
                    // Both divider dimensions are 6dp converted to pixels for the current context.
                    setDividerSize(
                        ScreenUtils.dpToPx(
                            context!!,
                            6f
                        ).toInt(),
                        ScreenUtils.dpToPx(
                            context!!,
                            6f
                        ).toInt()
                    )
                }
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareGuideEvent(shareGuideCardParams: ShareGuideParams) {
        // Events that arrive while the fragment is hidden are dropped, and the view is not
        // rebound.
        if (!isShown)
            return
        shareGuideView?.bindArticle(
            shareGuideCardParams.articleModel,
            shareGuideCardParams.eventParamHelper
        )

        // The view is removed before it is added again, because addView throws when the child
        // already has a parent.
        if (requireView().findViewById<FrameLayout>(R.id.buzz_mainfeed_copy_article_list_layout)!!
            .indexOfChild(shareGuideView) != -1
        ) {
            requireView().findViewById<FrameLayout>(R.id.buzz_mainfeed_copy_article_list_layout)!!
                .removeView(shareGuideView)
        }
        requireView().findViewById<FrameLayout>(R.id.buzz_mainfeed_copy_article_list_layout)!!
            .addView(shareGuideView)
    }

    private var shareGuideView: ShareGuideView? = null

    /**
     * eventSent limits the BooleanEvent post to once per fragment instance, however many refreshes
     * follow.
     */
    private var eventSent = false

    override fun onRefreshData(data: AggregatedCardData) {
        super.onRefreshData(data)
        if (!eventSent && data.extendDataModel.visible) {
            EventBus.getDefault().post(BooleanEvent())
            eventSent = true
        }
        // This is called after every refresh, after the one-time event check.
        clearPushGroupId(data)
    }

    private var isShown = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard prevents registering twice when the view is recreated; EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The view is inflated with the frame layout as parent for its layout params but is not
        // attached. It is only added later in onShareGuideEvent.
        shareGuideView = LayoutInflater.from(context).inflate(
            R.layout.mr,
            requireView().findViewById(R.id.buzz_mainfeed_copy_article_list_layout),
            false
        ) as ShareGuideView
    }

    companion object {
        private val TAG4 = SecondCategoryFeedFragment::class.java.toString()
    }
}
