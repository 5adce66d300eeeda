/*
 * Connects the home service to its Buzz implementations. createFragment builds the home tab
 * fragment. refreshKolRecommend clears KolRecommendRepository.instance, and getKolRecommendConfig
 * returns that same object, so a refresh empties the data source that callers are handed.
 * createKolRecommendLoader builds the view, and createKolRecommendView wraps it in a
 * KOLRecommendPresenter together with the event params, repository and config.
 */
package com.bytedance.i18n.business.home.impl

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.home.service.HomeFragmentService
import com.ss.android.buzz.home.BuzzHomeTabFragment
import com.ss.android.buzz.home.ItemClickListener
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendRepository
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KOLRecommendPresenter
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendParams
import com.ss.android.buzz.home.category.follow.kolrecommend.view.KOLRecommendView
import com.ss.android.framework.statistic.event2.EventParams

class HomeServiceImpl : HomeFragmentService {
    /**
     * The bundle becomes the fragment's arguments unchanged, including when it is null, and the
     * click listener is stored as the fragment's guidePresenter.
     */
    override fun createFragment(bundle: Bundle?, itemClickListener: ItemClickListener?): Fragment =
            BuzzHomeTabFragment().apply {
                arguments = bundle
                guidePresenter = itemClickListener
            }

    override fun refreshKolRecommend() {
        // On every call the shared recommendation session is dropped first (the next load starts
        // a new one), then the channel list is fetched again into the channel prefs.
        KolRecommendRepository.instance.clear()
        // getFirst takes the first registered HomePreferenceStore; when that store is HomeTabStub,
        // this reset does nothing.
        ServiceRegistry.getFirst(HomePreferenceStore::class.java).reset()
    }

    override fun getKolRecommendConfig(): KolRecommendDataSource = KolRecommendRepository.instance

    /**
     * Returns true only for a BuzzHomeTabFragment instance; null or any other fragment gives
     * false.
     */
    override fun isKolRecommendShown(fragment: Fragment?): Boolean =
            fragment is BuzzHomeTabFragment

    override fun createKolRecommendLoader(context: Context):
            KolRecommendContract.KolRecommendView<KolRecommendEvent> = KOLRecommendView(context)

    override fun createKolRecommendView(
            view: KolRecommendContract.KolRecommendView<KolRecommendEvent>,
            eventParamHelper: EventParams,
            repository: KolRecommendDataSource,
            config: KolRecommendParams,
            fragment: Fragment
    ): KolRecommendContract.KolRecommendPresenter<KolRecommendEvent> =
            KOLRecommendPresenter(view, eventParamHelper, repository, config)


}
