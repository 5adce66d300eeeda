/*
 * Receives EventBus events on the main thread and applies them to the feed held by a FeedHost by
 * sharing, refreshing, clearing, removing, inserting or updating cards. Every handler except the
 * share handler first checks that bridge.canLoadMore() is false and does nothing otherwise. Cards
 * are looked up through feedDataSource.getItemsByIds with a one-element id list. Most handlers
 * take the last match, cast it to ArticleCardData, change its article, call updateView and pass
 * the card back to updateItem. Edits from the UGC editor are copied into the card by the private
 * fillArticleCard before that refresh.
 */
package com.ss.android.buzz.feed.framework.extend

import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.article.ugc.event.UgcEditArticleSuccessEvent
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.eventbus.ArticleLoadEvent
import com.ss.android.buzz.eventbus.BatchEvent
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.eventbus.CleanFeedEvent
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.uilib.feed.placeholder.FeedPlaceholder
import com.ss.android.utils.app.RelativeTimeFormatter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The only state is the host reference, and every data change goes through bridge.feedDataSource.
 */
class BuzzFeedEventSubscriber(bridgeFunction: FeedHost) : FeedExtension {

    /**
     * Declared var, so reassigning it redirects every later handler to the new host.
     */
    var bridge: FeedHost = bridgeFunction

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareActionEvent(event: VideoShareParams) {
        // Forwards the share parameters unchanged, and unlike every other handler it has no
        // canLoadMore guard.
        bridge.shareVideo(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkIfEmpty(event: FeedPlaceholder) {
        // The placeholder event only triggers a refresh, and its payload is unused.
        if (!bridge.canLoadMore()) {
            bridge.onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCleanFeed(event: CleanFeedEvent) {
        if (!bridge.canLoadMore()) {
            // The event payload is unused, and the whole data source is cleared.
            bridge.feedDataSource.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCardsEvent(event: BatchEvent) {
        if (!bridge.canLoadMore()) {
            // Removal is scoped by category: only batches whose tags include this feed's
            // engineParam.category remove their ids here.
            if (event.tags.contains(bridge.feedDataSource.engineParam.category)) {
                bridge.feedDataSource.removeItemsByIds(event.ids)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideCardEvent(event: FeedItemEvent) {
        if (!bridge.canLoadMore()) {
            // Prefers the item carried in the event, otherwise looks it up by itemId and takes the
            // last match, which may be null.
            val card = event.feedItem ?: bridge.feedDataSource.getItemsByIds(arrayListOf(event.itemId)).lastOrNull()
            // Rejects null, non-article cards, and a carried feedItem whose groupId differs from
            // itemId.
            if (card is ArticleCardData && card.groupId == event.itemId) {
                // Events flagged fromCache remove the card from the data source, and all others
                // rebind it through the host.
                if (event.fromCache) {
                    bridge.feedDataSource.removeItems(arrayListOf(card))
                } else {
                    bridge.bindItem(card)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleEdited(event: UgcEditArticleSuccessEvent) {
        if (!bridge.canLoadMore()) {
            bridge.feedDataSource.getItemsByIds(arrayListOf(event.groupId)).lastOrNull()?.let {
                // This return leaves the whole handler (a non-local return from the inline let)
                // when the match is not an ArticleCardData.
                val item = it as? ArticleCardData ?: return
                // Order matters: fields are filled first, then updateView runs, then updateItem is
                // handed to bridge.execute, so the data source receives the edited card.
                fillArticleCard(item, event)
                item.updateView()
                bridge.execute { bridge.feedDataSource.updateItem(item, true) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCardsEvent(event: LocalDataEvent) {
        if (!bridge.canLoadMore()) {
            // Keeps only items tagged with this feed's category, so items tagged [A, B] go into
            // feed B but not feed C. An empty result still calls insertItems with an empty list
            // and event.count.
            event.items.filter {
                it.tags.contains(bridge.feedDataSource.engineParam.category)
            }.map { it.feed }.let {
                bridge.feedDataSource.insertItems(it, event.count)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFeedByPositions(event: ArticleLoadEvent) {
        if (!bridge.canLoadMore()) {
            // event.timestamp serves as the group id for both the lookup and the match below.
            bridge.feedDataSource.getItemsByIds(arrayListOf(event.timestamp)).lastOrNull()?.let {
                val item = it as? ArticleCardData ?: return
                // The identity check (===) refreshes the card only if it still holds the very
                // article object from the event, not an equal copy.
                if (item.groupId == event.timestamp && item.article === event.articleModel) {
                    item.updateView()
                    bridge.feedDataSource.updateItem(item, true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPollCardState(event: BuzzActionEvent) {
        if (!bridge.canLoadMore()) {
            bridge.feedDataSource.getItemsByIds(arrayListOf(event.buzzId)).lastOrNull()?.let {
                val item = it as? ArticleCardData ?: return
                if (item.groupId == event.buzzId) {
                    // Poll state goes onto the repost original when one exists, otherwise onto the
                    // article itself, and never onto both.
                    if (item.article.repostArticle != null) {
                        item.article.repostArticle?.pollInfo = event.action
                    } else {
                        item.article.pollInfo = event.action
                    }

                    item.updateView()
                    bridge.feedDataSource.updateItem(item, true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: TimedEvent) {
        if (!bridge.canLoadMore()) {
            // The event is forwarded to the host before any card is touched, and it is forwarded
            // even when no card matches.
            bridge.postEvent(event)
            // Unlike the other handlers, this one updates every match for startTime instead of
            // only the last.
            bridge.feedDataSource.getItemsByIds(arrayListOf(event.startTime)).forEach {
                if (it is ArticleCardData) {
                    when (event) {
                        is TimedEvent.DetailedTimedEvent -> {
                            it.article.apply {
                                // Flags become 1 or 0. For example, flagD=true and flagF=false
                                // give userDig=1 and userBury=0, with buryNum taken from countG
                                // and digNum from countE.
                                userDig = if (event.flagD) 1 else 0
                                userBury = if (event.flagF) 1 else 0
                                buryNum = event.countG
                                digNum = event.countE
                            }.also {
                                article ->
                                it.bindArticle(article)
                            }
                        }
                        is TimedEvent.FlagTimedEvent -> {
                            it.article.apply {
                                userRepin = if (event.enabled) 1 else 0
                            }.also {
                                article ->
                                it.bindArticle(article)
                            }
                        }
                        is TimedEvent.CountTimedEvent -> {
                            it.article.apply {
                                commentNum = event.count
                            }.also {
                                article ->
                                it.bindArticle(article)
                            }
                        }
                        is TimedEvent.RankTimedEvent -> {
                            it.article.apply {
                                shareNum = event.rank
                            }.also {
                                article ->
                                it.bindArticle(article)
                            }
                        }
                        is TimedEvent.IndexTimedEvent -> {
                            it.article.apply {
                                repostCount = event.index
                            }.also {
                                article ->
                                it.bindArticle(article)
                            }
                        }
                    }
                    it.updateView()
                    // The visibility argument comes from the event, whereas the other handlers
                    // pass true.
                    bridge.execute { bridge.feedDataSource.updateItem(it, event.visible) }
                }
            }
        }
    }

    /**
     * Copies an edit result into the card's article and into the card itself. event.title and
     * event.groupPermission are dereferenced with !!, so a null in either throws
     * NullPointerException.
     */
    private fun fillArticleCard(card: ArticleCardData, event: UgcEditArticleSuccessEvent) {
        val article = card.article.apply {
            title = event.title!!
            richTitle = event.title!!
        }
        // Rich span types: 1 = mentioned user, 2 = topic, 3 = url
        article.richSpan = RichSpan(
            event.titleRichSpans.orEmpty().mapNotNull { richTitle ->
                when (richTitle.type) {
                    // Spans of any type other than 1, 2 or 3 map to null, and mapNotNull drops
                    // them. A null span list gives an empty RichSpan.
                    1 -> RichSpan.RichSpanItem("sslocal://topbuzz/user_profile_v2?user_id=${richTitle.mention_user_id}", richTitle.start, richTitle.length, 1, mentionUserId = richTitle.mention_user_id)
                    2 -> RichSpan.RichSpanItem("sslocal://buzz/topic_detail_v2?topic_id=${richTitle.forumId}", richTitle.start, richTitle.length, 2, forumId = richTitle.forumId)
                    3 -> {
                        // For type 3 the span text is the title slice [start, start + length), so
                        // start 5 with length 4 takes characters 5 to 8. Out-of-range offsets
                        // throw StringIndexOutOfBoundsException.
                        RichSpan.RichSpanItem(event.title!!.substring(richTitle.start, richTitle.start + richTitle.length), richTitle.start, richTitle.length, 3, urlPreview = richTitle.urlPreviewInfoInPost?.let {
                            val url = it.url
                            // A preview is built only when url is non-null. Its title uses !!, so
                            // a null title with a non-null url throws.
                            if (url != null) {
                                UrlPreviewInfo(url = it.url!!, thumb = it.thumb, title = it.title!!)
                            } else {
                                null
                            }
                        })
                    }
                    else -> null
                }
            }.toMutableList())
        article.apply {
            groupPermission = event.groupPermission
            actionControl = ActionSwitch().apply {
                // Each switch is on unless its permission value equals 4, so a sharePermission of
                // 4 disables share only.
                enableComment = event.groupPermission!!.commentPermission != 4
                enableShare = event.groupPermission!!.sharePermission != 4
                enableSave = event.groupPermission!!.savePermission != 4
                enableRepost = event.groupPermission!!.commentPermission != 4
            }
            // The time is in epoch seconds, not milliseconds, and publishTime is later read back
            // from modifyTime.
            val timeNow = System.currentTimeMillis() / 1000
            modifyTime = timeNow
            articleStatus = 2
            initStatus = 2
        }
        // The card state is recomputed after articleStatus was set above, so it reflects the new
        // status. A missing video passes a null status through.
        card.cardState = (CardStateHelper.createCardState(article.articleStatus, article.articleStatusText, VideoStatus.fromStatus(article.video?.videoStatus)))
        card.apply {
            // publishTime copies the modifyTime set above, so the formatted relative time counts
            // from the edit moment.
            publishTime = article.modifyTime!!
            formattedTime = RelativeTimeFormatter.instance.formatRelativeTime(publishTime)
        }
    }
}
