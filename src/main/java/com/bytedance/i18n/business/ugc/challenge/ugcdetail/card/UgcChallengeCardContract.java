/*
 * Pairs a card presenter contract and a card view contract for the UGC challenge detail list, both
 * typed on UgcDetailModel and UgcDetailCardConfig; the view contract names CardPresenterCallback
 * as its presenter type.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card;

import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter.UgcDetailCardConfig;
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel;
import com.ss.android.buzz.feed.card.BuzzCardPresenterContract;

public interface UgcChallengeCardContract {

    public interface CardPresenterCallback extends BuzzCardPresenterContract.Presenter<UgcDetailModel, UgcDetailCardConfig> {

        void notifyCardChanged(int position);
    }

    public interface CardViewCallback extends BuzzCardPresenterContract.View<UgcDetailModel, UgcDetailCardConfig, CardPresenterCallback> {

        void setCardIndex(int index);
    }
}
