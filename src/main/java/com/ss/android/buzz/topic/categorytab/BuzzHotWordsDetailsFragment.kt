/*
 * Shows a list of trending hot words under a collapsing banner header. onViewCreated builds one
 * shared set of event params, registers item binders on the adapter, wires up the RecyclerView and
 * creates a HotWordsPresenter with this fragment as its callback. It also ties the app-bar offset
 * to the title, the back icon and the toolbar shade. Loaded words come back through
 * onHotWordsListLoaded, which puts at most 50 of them between two spacing items and rebinds the
 * adapter. The V2 data callback does nothing here.
 */
package com.ss.android.buzz.topic.categorytab

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.topic.categorytab.adapter.HotWordViewBinder
import com.ss.android.buzz.topic.categorytab.adapter.SpacingViewBinder
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.buzz.topic.categorytab.model.CategoryTabPositionItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.dipToPx

class BuzzHotWordsDetailsFragment: BaseBuzzFragment(), CategoryTabCallbacks.HotWordsCallback {

    val networkClient: NetworkClient = NetworkClient.getDefault()
    lateinit var presenter: CategoryTabCallbacks.RefreshCallback
    /**
     * The config is handed to the presenter together with the network client.
     */
    val settingsService: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    lateinit var paramHelper: EventParams
    /**
     * Holds a mixed list of CategoryTabPositionItem spacers and BuzzHotWordsData rows, each drawn
     * by the binder registered for its class.
     */
    private val adapter = SafeMultiTypeAdapter()
    private var fromPage: String? = ""
    private val defaultBannerUrl = "http://images.example/origin/f05bd2d1d72cc054323f"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.e7, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll distance in pixels over which toolbar_back fades from transparent to opaque.
        val shadowStartMargin = 119F.dipToPx(requireContext())
        fromPage = activity?.intent?.getStringExtra("extra_from")

        // Every key is set to "trends_list", and this same instance goes to the row binder and to
        // the enter event, so actions taken from rows report this list as their origin.
        paramHelper = EventParams(getEventParams(), BuzzHotWordsDetailsFragment::class.java.name)
        paramHelper.putString("search_position", "trends_list", false)
        paramHelper.putString("helo_trends_click_position", "trends_list", false)
        paramHelper.putString("helo_trends_show_position", "trends_list", false)
        paramHelper.putString("topic_click_position", "trends_list", false)
        paramHelper.putString("enter_from", "trends_list", false)
        paramHelper.putString("source_position", "trends_list", false)
        // The font comes from the app assets and is handed to the row binder.
        val fontTf = Typeface.createFromAsset(activity?.assets, "DIN-MediumItalic.ttf")

        adapter.register(BuzzHotWordsData::class.java, HotWordViewBinder(context, fontTf, paramHelper))
        context?.let {
            adapter.register(CategoryTabPositionItem::class.java, SpacingViewBinder(it))
        }
        requireView().findViewById<RecyclerView>(R.id.hotwords_recyclerview)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.hotwords_recyclerview)!!.layoutManager = LinearLayoutManager(activity)
        // The presenter gets this fragment as its HotWordsCallback, so its results arrive in
        // onHotWordsListLoaded.
        presenter = HotWordsPresenter(this, activity, networkClient, settingsService)

        requireView().findViewById<SSImageView>(R.id.back)!!.setOnClickListener {
            activity?.finish()
        }
        presenter.onHide()
        // The offset is 0 when the app bar is fully expanded and turns negative as it collapses.
        // For example, with a height of 400 an offset of -200 or lower counts as collapsed: the
        // title is shown and the back icon switches.
        requireView().findViewById<AppBarLayout>(R.id.hotwords_appbar)!!.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appbar, offset ->
                if (offset <= -appbar.height / 2) {
                    getView()?.findViewById<SSTextView>(R.id.hotwords_title)?.visibility =
                        View.VISIBLE
                    if (activity != null) {
                        getView()?.findViewById<SSImageView>(R.id.back)
                            ?.setImageResource(R.drawable.tb)
                    }
                } else {
                    getView()?.findViewById<SSTextView>(R.id.hotwords_title)?.visibility =
                        View.GONE
                    if (activity != null) {
                        getView()?.findViewById<SSImageView>(R.id.back)
                            ?.setImageResource(R.drawable.td)
                    }
                }
                // Alpha is -offset / shadowStartMargin. With a margin of 357 px (119 dp at 3x
                // density), an offset of -178 gives about 0.5.
                getView()?.findViewById<View>(R.id.toolbar_back)
                    ?.setAlpha(-offset / shadowStartMargin.toFloat())
            }
        )
        if (activity != null) {
            // TextUtils.isEmpty is true for both null and "", so either value falls back to
            // defaultBannerUrl.
            if (TextUtils.isEmpty(BuzzModelConfig.topicTabBannerConfig.getConfig().detailsBannerUrl)) {
                requireView().findViewById<SSImageView>(R.id.banner_image)!!.placeholderRes(R.drawable.qk).load(defaultBannerUrl)
            } else {
                requireView().findViewById<SSImageView>(R.id.banner_image)!!.placeholderRes(R.drawable.qk).load(BuzzModelConfig.topicTabBannerConfig.getConfig().detailsBannerUrl)
            }
        }

        // Reported once each time the view is created, with the trends_list params.
        EventReporter.report(BuzzStatEvents.EnterTrendsListEvent(paramHelper))
    }

    override fun onHotWordsListLoaded(items: List<BuzzHotWordsData>) {
        // The update is posted to the RecyclerView so that the adapter changes run on the main
        // thread.
        requireView().findViewById<RecyclerView>(R.id.hotwords_recyclerview)!!.post {
            var hotwordsList = ArrayList<Any>()
            // The list is built as spacer(4), then up to 50 words, then spacer(16). For example,
            // 70 loaded words give 52 entries.
            hotwordsList.add(CategoryTabPositionItem(4))
            if (items.size > 50) {
                hotwordsList.addAll(items.subList(0, 50))
            } else {
                hotwordsList.addAll(items)
                adapter.items = items
            }
            hotwordsList.add(CategoryTabPositionItem(16))

            adapter.setItems(hotwordsList)
            // Rebinds every row, because the whole list is replaced.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * This fragment only takes the list callback; V2 data is ignored.
     */
    override fun onHotWordsLoaded(hotwordsData: BuzzHotWordsDataV2) {
    }

    override fun fillEventParams(extraData: EventParams) { }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
