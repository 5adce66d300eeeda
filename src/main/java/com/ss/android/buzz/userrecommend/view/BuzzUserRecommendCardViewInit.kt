/*
 * A suspending extension that calls the presenter's onAttach with the card's context. It does not
 * assign the card's presenter property.
 */
package com.ss.android.buzz.userrecommend.view

import com.ss.android.buzz.userrecommend.UserRecommendContract

suspend fun BuzzUserRecommendCardView.attachPresenter(presenter: UserRecommendContract.UserRecommendCallbacks) {
    presenter.onAttach(context)
}
