/*
 * A Runnable that, when run, starts the presenter and then refreshes it, always in that order.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KOLRecommendPresenter

class PresenterStarter(val presenter: KOLRecommendPresenter) : Runnable{

    override fun run() {
        presenter.start()
        presenter.refresh()
    }

}
