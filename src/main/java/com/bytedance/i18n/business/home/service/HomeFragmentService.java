/*
 * Contract for the home area: it creates the home Fragment from a Bundle and an ItemClickListener,
 * and wires up the KOL recommendation block. createKolRecommendLoader returns a KolRecommendView,
 * and createKolRecommendView returns the presenter built from such a view plus event params, a
 * data source, params and the host Fragment. Further methods expose the data source, report
 * whether the block is shown in a fragment, and refresh it.
 */
package com.bytedance.i18n.business.home.service;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ss.android.buzz.home.ItemClickListener;
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract;
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource;
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent;
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendParams;
import com.ss.android.framework.statistic.event2.EventParams;

public interface HomeFragmentService {
    Fragment createFragment(Bundle bundle, ItemClickListener itemClickListener);

    KolRecommendContract.KolRecommendView<KolRecommendEvent> createKolRecommendLoader(Context context);

    KolRecommendContract.KolRecommendPresenter<KolRecommendEvent> createKolRecommendView(KolRecommendContract.KolRecommendView<KolRecommendEvent> kolRecommendView, EventParams eventParams, KolRecommendDataSource kolRecommendDataSource, KolRecommendParams kolRecommendParams, Fragment fragment);

    KolRecommendDataSource getKolRecommendConfig();

    boolean isKolRecommendShown(Fragment fragment);

    void refreshKolRecommend();
}
