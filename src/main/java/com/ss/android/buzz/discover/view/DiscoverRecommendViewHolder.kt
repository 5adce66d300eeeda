/*
 * Shows a CellBlock as a row of up to three recommendation slots (left, center, right), each with
 * an icon, a label image, a title and a click area. bind first hides every slot view, then fills
 * slots in order from the first three entries of cellData. Extra entries are ignored, and a slot
 * without an entry stays hidden. Each filled slot loads its images and may get a click handler
 * that reports events, writes keys into the shared EventParams and opens the cell's URL. The slot
 * is also bound to the injected impression group and manager.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionEmptyView
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.CellData
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.application.app.image.loadImage
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.dipToPx

class DiscoverRecommendViewHolder(val inflater: LayoutInflater, parent: ViewGroup, val statisticHelper: EventParams?, val impressionGroup: ImpressionGroup, val impressionManager: ImpressionManager<EventRecord>) : FeedViewHolder<CellBlock>(inflater.inflate(R.layout.n5, parent, false)) {

	companion object {}

	override fun bind(data: CellBlock) {
		// The reset is needed because holders are recycled; without it a slot shown for an earlier
		// block would stay visible. For example, a block with two cells leaves the right slot
		// hidden.
		itemView.findViewById<SSImageView>(R.id.recommend_icon_left)!!.visibility = View.GONE
		itemView.findViewById<SSImageView>(R.id.recommend_label_left)!!.visibility = View.GONE
		itemView.findViewById<SSTextView>(R.id.recommend_title_left)!!.visibility = View.GONE
		itemView.findViewById<View>(R.id.recommend_click_left)!!.visibility = View.GONE

		itemView.findViewById<SSImageView>(R.id.recommend_icon_center)!!.visibility = View.GONE
		itemView.findViewById<SSImageView>(R.id.recommend_label_center)!!.visibility = View.GONE
		itemView.findViewById<SSTextView>(R.id.recommend_title_center)!!.visibility = View.GONE
		itemView.findViewById<View>(R.id.recommend_click_center)!!.visibility = View.GONE

		itemView.findViewById<SSImageView>(R.id.recommend_icon_right)!!.visibility = View.GONE
		itemView.findViewById<SSImageView>(R.id.recommend_label_right)!!.visibility = View.GONE
		itemView.findViewById<SSTextView>(R.id.recommend_title_right)!!.visibility = View.GONE
		itemView.findViewById<View>(R.id.recommend_click_right)!!.visibility = View.GONE

		// Null cellData leaves all slots hidden. getOrNull keeps shorter lists from throwing, so a
		// list of size one fills only the left slot.
		data.cellData?.let { cellData ->
			cellData.getOrNull(0)?.let {
				val host = itemView.findViewById<ImpressionEmptyView>(R.id.empty_1)!!
				val icon = itemView.findViewById<SSImageView>(R.id.recommend_icon_left)!!
				val label = itemView.findViewById<SSImageView>(R.id.recommend_label_left)!!
				val title = itemView.findViewById<SSTextView>(R.id.recommend_title_left)!!
				val click = itemView.findViewById<View>(R.id.recommend_click_left)!!

				bindCell(host, icon, label, title, click, it)
			}

			cellData.getOrNull(1)?.let {
				val host = itemView.findViewById<ImpressionEmptyView>(R.id.empty_2)!!
				val icon = itemView.findViewById<SSImageView>(R.id.recommend_icon_center)!!
				val label = itemView.findViewById<SSImageView>(R.id.recommend_label_center)!!
				val title = itemView.findViewById<SSTextView>(R.id.recommend_title_center)!!
				val click = itemView.findViewById<View>(R.id.recommend_click_center)!!

				bindCell(host, icon, label, title, click, it)
			}

			cellData.getOrNull(2)?.let {
				val host = itemView.findViewById<ImpressionEmptyView>(R.id.empty_3)!!
				val icon = itemView.findViewById<SSImageView>(R.id.recommend_icon_right)!!
				val label = itemView.findViewById<SSImageView>(R.id.recommend_label_right)!!
				val title = itemView.findViewById<SSTextView>(R.id.recommend_title_right)!!
				val click = itemView.findViewById<View>(R.id.recommend_click_right)!!

				bindCell(host, icon, label, title, click, it)
			}
		}
	}

	private fun bindCell(impressionHost: ImpressionHost, icon: SSImageView, labelView: SSImageView, titleView: SSTextView, clickView: View, cell: CellData) {
		// The icon is always shown, even without a cover.
		icon.visibility = View.VISIBLE

		// With a cover, it loads with 6dp rounded corners and the qp drawable set as an integer
		// option. Without a cover, qp itself is loaded with the same radius.
		cell.cover?.let {
			icon.enableRetain().setRadius(6.dipToPx(itemView.context)).setIntegerOption(R.drawable.qp).loadImage(it)
		} ?: run {
			icon.enableRetain().setRadius(6.dipToPx(itemView.context)).loadResource(R.drawable.qp)
		}

		// Only two of the four corner arguments get the 6dp radius.
		cell.label?.let {
			labelView.visibility = View.VISIBLE
			labelView.withParams(RoundedCornersParams().setCorners(6.dipToPx(itemView.context), 0f, 6.dipToPx(itemView.context), 0f)).loadImage(it)
		} ?: run {
			labelView.visibility = View.GONE
		}

		// A null title has no else branch and stays hidden from the reset in bind.
		cell.title?.let {
			titleView.visibility = View.VISIBLE
			titleView.text = it
		}

		// The click area is shown and wired only when routeUrl is present.
		cell.routeUrl?.let { url ->
			clickView.visibility = View.VISIBLE
			clickView.setOnClickListener {

				// pointType is reported as the category of the click event.
				StatisticEventUtils.TopicSquareExploreMoreClick().apply {
					this.category = cell.pointType
				}.run {
					EventReporter.report(this)
				}

				val enterAggregationType = cell.pointValue
				// Only these four pointValue strings produce an aggregation event; any other value
				// yields null, and the report is skipped.
				when (enterAggregationType) {
					"movies", "status", "game", "tv_shows" -> {
						BuzzStatEvents.EnterAggregationPage(enterAggregationType)
					}else -> null
				}?.run {
					EventReporter.report(this)
				}

				// These keys are written into the EventParams instance that every holder shares,
				// so they remain on it for later clicks.
				when (cell.pointValue) {
					"discover_people" -> {
						statisticHelper?.putString("show_stage", "topic_square", false)
					}
					"cricket" -> {
						statisticHelper?.putString("cricket_entrance_position", "topic_square", false)
					}
					"trending" -> {
						statisticHelper?.putString("enter_trends_list_position", "topic_square", false)
					}
					else -> {
					}
				}
				// Set on every click, then the same helper goes to openUrl.
				statisticHelper?.putString("topic_click_position", "topic_square", false)
				SchemaRouter.INSTANCE.openUrl(itemView.context, url, eventHelper = statisticHelper)
			}
		}

		// Runs for every filled slot, whether or not it has a URL, with that slot's own empty view
		// as the host.
		impressionManager.bindImpression(impressionGroup, cell, impressionHost)
	}
}
