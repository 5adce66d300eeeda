/*
 * Home service for builds without the implementation module. Every member that must produce a
 * fragment, an answer or a KOL recommendation object throws IllegalAccessException with the shared
 * message. refreshKolRecommend does nothing.
 */
package com.bytedance.i18n.business.home.service.noop

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.home.service.HomeFragmentService
import com.ss.android.buzz.home.ItemClickListener
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendParams
import com.ss.android.framework.statistic.event2.EventParams

class NoopBuzzHomeService : HomeFragmentService {
    companion object {
        /**
         * One message is shared by all five throwing members and tells the developer to depend on
         * the implementation module instead.
         */
        private const val ERROR_MESSAGE =
                "this action is not supported in noop module! please depends on impl module."
    }

    override fun createFragment(bundle: Bundle?, itemClickListener: ItemClickListener?): Fragment {
        // IllegalAccessException is a checked Java exception, but this Kotlin method does not
        // declare it, so Java callers get no compile-time prompt to catch it.
        throw IllegalAccessException(ERROR_MESSAGE)
    }

    override fun getKolRecommendConfig(): KolRecommendDataSource {
        throw IllegalAccessException(ERROR_MESSAGE)
    }

    /**
     * This is the only member that does not throw, so a refresh can be requested even when this
     * module is bound.
     */
    override fun refreshKolRecommend() {
    }

    /**
     * Even this query throws instead of returning false, so callers cannot use it to tell whether
     * the real module is present.
     */
    override fun isKolRecommendShown(fragment: Fragment?): Boolean {
        throw IllegalAccessException(ERROR_MESSAGE)
    }

    override fun createKolRecommendLoader(context: Context): KolRecommendContract.KolRecommendView<KolRecommendEvent> {
        throw IllegalAccessException(ERROR_MESSAGE)
    }

    override fun createKolRecommendView(
            view: KolRecommendContract.KolRecommendView<KolRecommendEvent>,
            eventParamHelper: EventParams,
            repository: KolRecommendDataSource,
            config: KolRecommendParams,
            fragment: Fragment
    ): KolRecommendContract.KolRecommendPresenter<KolRecommendEvent> {
        throw IllegalAccessException(ERROR_MESSAGE)
    }
}
