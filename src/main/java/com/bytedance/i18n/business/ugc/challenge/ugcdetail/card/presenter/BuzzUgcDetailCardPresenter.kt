/*
 * Presents the UGC detail card by pairing the base card presenter with the detail model, view
 * callback and config types. It registers itself on the view when built and passes card-change
 * notices on to the view.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter

import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.UgcChallengeCardContract
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.framework.statistic.event2.EventParams

public class BuzzUgcDetailCardPresenter(
    view: UgcChallengeCardContract.CardViewCallback,
    config: UgcDetailCardConfig,
    paramHelper: EventParams) :
    BuzzBaseCardPresenter<UgcDetailModel, UgcChallengeCardContract.CardPresenterCallback,
        UgcChallengeCardContract.CardViewCallback, UgcDetailCardConfig>(
        view, paramHelper, config), UgcChallengeCardContract.CardPresenterCallback {

  init {
    // This must run in the constructor so the view can call back into this presenter from the
    // start.
    view.presenter = this
  }

  fun onUrlChanged(url: String) {
    // do nothing
  }

  fun onRecycle() {
    // do nothing
  }

  override fun notifyCardChanged(action: Int) {
    // The action code is used directly as the card index, with no mapping.
    view.setCardIndex(action)
  }
}
