/*
 * Drives a banner feed card. It pairs the card view with a separate image-cover presenter, and
 * forwards the data and lifecycle calls to that presenter. On a banner click it reports an event
 * and opens the article's URL through SchemaManager. Topic clicks are sent to SchemaRouter with
 * event params derived from this card's own params.
 */
package com.ss.android.buzz.feed.card.luckybanner

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.component.mediacover.ImageCoverContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class BuzzFeedBannerPresenter(view: BuzzFeedBannerContract.IView, config: BuzzFeedBannerConfig, private val paramHelper: EventParams, private val mImageBannerPresenter: ImageCoverContract.ImageCoverPresenter) : BuzzBaseCardPresenter<BuzzFeedBannerData, BuzzFeedBannerContract.IPresenter, BuzzFeedBannerContract.IView, BuzzFeedBannerConfig>(view, paramHelper, config), BuzzFeedBannerContract.IPresenter {

    /**
     * Builds a child EventParams from this card's params, so topic-specific keys sit on top of the
     * inherited ones.
     */
    override fun onTopicClick(url: String) {
        var params = EventParams(
            paramHelper,
            BuzzArticleTagCellView::class.java.name
        )
        params.putString("topic_click_position", "content_feed", false)
        // Reads back the value just stored, so both source_position and topic_click_position are
        // "content_feed".
        params.putString("source_position", params.getString("topic_click_position"), false)
        params.putString("source_impr_id", sourceImprId, false)

        var categoryName = paramHelper.getString("category_name")
        // Leaves source_category_name unset when the parent params carry no category name or an
        // empty one.
        if (!TextUtils.isEmpty(categoryName)) {
            params.putString("source_category_name", categoryName, false)
        }

        SchemaRouter.INSTANCE.openUrl(
            FrameworkGlobals.application, url, null, true, params
        )
    }

    init {
        view.presenter = this
    }

    /**
     * Calls super first, then binds the cover model, which exists only if updateView has already
     * run on the data.
     */
    override fun bindData(data: BuzzFeedBannerData) {
        super.bindData(data)
        mImageBannerPresenter.bind(data.imageBannerModel)
    }

    /**
     * Starts the image presenter's action before registering this presenter as its observer;
     * release undoes the registration.
     */
    override fun bind() {
        super.bind()
        mImageBannerPresenter.onAction()
        mImageBannerPresenter.addObserver(this)
    }

    /**
     * Drops the observer registration first, then calls onCreate on the image presenter.
     */
    override fun release() {
        super.release()
        mImageBannerPresenter.removeObserver(this)
        mImageBannerPresenter.onCreate()
    }

    override fun onBannerClick(position: String, context: Context, data: BuzzFeedBannerData) {
        // Uses the context's activity and falls back to the app's current activity only when that
        // one is a FragmentActivity. If neither is available, no event is reported and nothing is
        // opened.
        var activity = context.getActivity() ?: (AppController.getInstance().currentActivity as? FragmentActivity)
        var fragmentActivity = activity as FragmentActivity?

        fragmentActivity?.let {
            // Reports a search banner click when luck_draw_position is "luck_draw_search". Any
            // other value, including null, reports a feed banner click.
            when (paramHelper.getString("luck_draw_position")) {
                "luck_draw_search" -> EventReporter.report(BuzzStatEvents.SearchBannerClick(data.article.opeUrl))
                else -> EventReporter.report(BuzzStatEvents.FeedBannerClick(data.article.opeUrl))
            }
            SchemaManager.getInstance().openSchema(it, data.article.opeUrl, paramHelper)
        }
    }

    override fun onDetach() {
    }
}
