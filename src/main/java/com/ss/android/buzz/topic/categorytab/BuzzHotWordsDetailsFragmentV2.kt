/*
 * Shows a list of trending words under a collapsing app bar with a banner image and
 * pull-to-refresh. onViewCreated registers one view binder per item type, builds the presenter and
 * calls onShow to start the first load. The presenter reports back through onHotWordsLoaded, which
 * flattens the response into the adapter's item list. The pull-to-refresh listener and the
 * footer's retry binder both call onShow again. The offset listener keeps the title, back icon,
 * refresh gesture and toolbar background in step with how far the app bar has collapsed.
 */
package com.ss.android.buzz.topic.categorytab

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.topic.categorytab.adapter.EmptyViewBinder
import com.ss.android.buzz.topic.categorytab.adapter.HotWordsViewBinder
import com.ss.android.buzz.topic.categorytab.adapter.RetryViewBinder
import com.ss.android.buzz.topic.categorytab.adapter.SpacingViewBinder
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.buzz.topic.categorytab.model.CategoryTabFooterItem
import com.ss.android.buzz.topic.categorytab.model.CategoryTabHeaderItem
import com.ss.android.buzz.topic.categorytab.model.CategoryTabPositionItem
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.feed.view.BuzzNativeProfileSwipePullLayout
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.dipToPx

class BuzzHotWordsDetailsFragmentV2 : BaseBuzzFragment(), CategoryTabCallbacks.HotWordsCallback {
    /**
     * Assigned in onViewCreated, so updateData and the refresh listener must not run before the
     * view is created.
     */
    lateinit var presenter: CategoryTabCallbacks.RefreshCallback
    /**
     * The same instance is given to HotWordsViewBinder and to the enter event, so both see the
     * position keys set in onViewCreated.
     */
    lateinit var paramHelper: EventParams
    private val networkClient: NetworkClient = NetworkClient.getDefault()
    private val dataLoader: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val adapter = SafeMultiTypeAdapter()
    private var fromSource: String? = ""
    private val sourcePosition = "trends_list"
    private val bannerUrl = "http://images.example/origin/f05dd2423f700015178d"
    /**
     * The fade distance in pixels, depending on screen density: at density 2 it is 224.
     */
    private val toolbarFadeDistance: Float = 112.dipToPx(FrameworkGlobals.application)
    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (verticalOffset <= -appBarLayout.height / 2) {
            requireView().findViewById<SSTextView>(R.id.hotwords_title)!!.visibility = View.VISIBLE
            activity
            requireView().findViewById<SSImageView>(R.id.back)!!.setImageResource(R.drawable.tb)
        } else {
            requireView().findViewById<SSTextView>(R.id.hotwords_title)!!.visibility = View.GONE
            activity
            requireView().findViewById<SSImageView>(R.id.back)!!.setImageResource(R.drawable.td)
        }
        // Pull-to-refresh works only when the app bar is fully expanded, so a pull on a collapsed
        // header scrolls instead of refreshing.
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!.isEnabled = verticalOffset >= 0
        // The toolbar background fades in as the app bar collapses
        requireView().findViewById<View>(R.id.toolbar_back)!!.alpha = -verticalOffset / toolbarFadeDistance
        // The shadow appears from alpha 0.9, which is an offset of about -202 px at density 2.
        if (requireView().findViewById<View>(R.id.toolbar_back)!!.alpha >= 0.9F) {
            requireView().findViewById<View>(R.id.title_shadow)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.title_shadow)!!.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.e8, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromSource = activity?.intent?.getStringExtra("extra_from")
        // Event params are keyed by this class name, and every position key below gets the same
        // trends_list value.
        paramHelper = EventParams(getEventParams(), BuzzHotWordsDetailsFragmentV2::class.java.name)
        paramHelper.putString("search_position", sourcePosition, false)
        paramHelper.putString("helo_trends_click_position", sourcePosition, false)
        paramHelper.putString("helo_trends_show_position", sourcePosition, false)
        paramHelper.putString("topic_click_position", sourcePosition, false)
        paramHelper.putString("enter_from", sourcePosition, false)
        paramHelper.putString("source_position", sourcePosition, false)
        val typeface1 = Typeface.createFromAsset(activity?.assets, "DIN-Black.ttf")
        val typeface2 = Typeface.createFromAsset(activity?.assets, "DIN-Medium.ttf")
        adapter.register(BuzzHotWordsData::class.java, HotWordsViewBinder(context, typeface1, typeface2, paramHelper))
        context?.let {
            adapter.register(CategoryTabPositionItem::class.java, SpacingViewBinder(it))
        }
        adapter.register(CategoryTabHeaderItem::class.java, EmptyViewBinder())
        // The footer's retry action reruns updateData, which shows the spinner and reloads.
        adapter.register(CategoryTabFooterItem::class.java, RetryViewBinder(::updateData))
        requireView().findViewById<RecyclerView>(R.id.hotwords_recyclerview)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.hotwords_recyclerview)!!.layoutManager = LinearLayoutManager(activity)
        // The presenter receives this fragment as its callback, so its results come back through
        // onHotWordsLoaded.
        presenter = HotWordsPresenter(this, activity, networkClient, dataLoader)
        requireView().findViewById<SSImageView>(R.id.back)!!.setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!
            .setScaleView(requireView().findViewById<SSImageView>(R.id.banner_image)!!)
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!.setSize(1)
        context?.let {
            requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!
                .setProgressViewEndTarget(false, ScreenUtils.dpToPx(it, 66).toInt())
        }
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!
            .setOnRefreshListener(BuzzHotWordsRefreshListener())
        // The spinner is turned on before the first load, and onHotWordsLoaded turns it off.
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!.isRefreshing = true
        presenter.onShow()
        // This listener is removed again in onDestroyView.
        requireView().findViewById<AppBarLayout>(R.id.hotwords_appbar)!!.addOnOffsetChangedListener(offsetListener)
        if (activity != null) {
            // A banner URL from the remote config wins; the fixed bannerUrl field is used only
            // when the config value is null or empty.
            if (TextUtils.isEmpty(BuzzModelConfig.topicTabBannerConfig.value.bannerUrl)) {
                requireView().findViewById<SSImageView>(R.id.banner_image)!!
                    .placeholderRes(R.drawable.qk).loadModel(bannerUrl)
            } else {
                requireView().findViewById<SSImageView>(R.id.banner_image)!!
                    .placeholderRes(R.drawable.qk).loadModel(BuzzModelConfig.topicTabBannerConfig.value.bannerUrl)
            }
        }
        EventReporter.report(BuzzStatEvents.EnterTrendsListEvent(paramHelper))
    }

    /**
     * Called by the footer's retry binder. It repeats the first-load steps: spinner on, then
     * presenter.onShow.
     */
    private fun updateData() {
        requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!.isRefreshing = true
        presenter.onShow()
    }

    override fun onDestroyView() {
        // Removed while the view still exists, because the listener calls requireView, which
        // throws once the view is gone.
        requireView().findViewById<AppBarLayout>(R.id.hotwords_appbar)!!.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    override fun onHotWordsListLoaded(items: List<BuzzHotWordsData>) {
    }

    override fun onHotWordsLoaded(data: BuzzHotWordsDataV2?) {
        // A safe call, so a result that arrives after the view is destroyed does not throw here.
        view?.findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        val items = ArrayList<Any>()
        // Example: 3 trends, one of them with empty text, and 2 real-time items. This builds 2
        // trends, the header, 2 real-time items and the spacer, which is 6 items.
        if (data != null) {
            data.trends?.let { trends ->
                items.addAll(trends.filter { it.text.length > 0 })
            }
            val realTimes = data.realTimes
            // The header is chosen from the unfiltered real-time list, so it is added even if
            // every real-time item later has empty text.
            if (realTimes != null && !realTimes.isEmpty()) {
                items.add(CategoryTabHeaderItem())
            }
            data.realTimes?.let { realTimeList ->
                for (item in realTimeList.filter { it.text.length > 0 }) {
                    // Each real-time item is flagged before it is added, so its binder can draw it
                    // differently from a trend.
                    item.isRise = true
                    items.add(item)
                }
            }
            // A spacer item ends every successful list.
            items.add(CategoryTabPositionItem(40))
        }
        // A null result shows only the retry footer, replacing whatever list was on screen.
        if (data == null) {
            items.add(CategoryTabFooterItem())
        }
        adapter.setItems(items)
        // The whole list is replaced and redrawn, not updated item by item.
        adapter.notifyDataSetChanged()
    }

    /**
     * Handles the pull gesture. It skips the request when offline, and otherwise stops the spinner
     * only through onHotWordsLoaded.
     */
    inner class BuzzHotWordsRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // When offline, the user sees a toast, the spinner stops and the list is reduced to
            // the retry footer, without calling the presenter.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                activity?.let {
                    ToastUtils.showText(it.resources.getString(R.string.avg), Toast.LENGTH_SHORT)
                }
                requireView().findViewById<BuzzNativeProfileSwipePullLayout>(R.id.swipe_refresh_layout)!!.isRefreshing = false
                val items = ArrayList<Any>()
                items.add(CategoryTabFooterItem())
                adapter.setItems(items)
                adapter.notifyDataSetChanged()
                return
            }
            presenter.onShow()
        }
    }
}
